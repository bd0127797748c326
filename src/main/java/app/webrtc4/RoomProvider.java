/*
 * Factory that assembles an RtcRoom from injected providers. Each get call fetches a
 * WebSocket.Factory, a JsonFormat, an OkHttpClient and a Logger from its provider, takes the IO
 * dispatcher, and returns a new RtcRoom. No room is shared between calls.
 */
package app.webrtc4;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

import mj.Logger;

import app.network.Factory;

import okhttp3.OkHttpClient;
import okhttp3.WebSocket;

import app.network.Provider;

import ti.WebSocketFactoryProvider;

import xk.JsonFormat;

public final class RoomProvider implements Factory {
   public final WebSocketFactoryProvider webSocketFactory;
   public final Provider jsonProvider;
   public final Provider httpClientProvider;
   public final Provider loggerProvider;

   public RoomProvider(WebSocketFactoryProvider webSocketFactory, Provider jsonProvider, Provider httpClientProvider, Provider loggerProvider) {
      this.webSocketFactory = webSocketFactory;
      this.jsonProvider = jsonProvider;
      this.httpClientProvider = httpClientProvider;
      this.loggerProvider = loggerProvider;
   }

   @Override // app.network.Factory
   public final Object get() {
      // Each provider's result is cast to the expected type, so a provider bound to the wrong type
      // fails here with ClassCastException.
      WebSocket.Factory factory = (WebSocket.Factory)this.webSocketFactory.get();
      JsonFormat json = (JsonFormat)this.jsonProvider.get();
      OkHttpClient client = (OkHttpClient)this.httpClientProvider.get();
      CoroutineDispatcher io = Dispatchers.getIO();
      // The IO dispatcher is passed to qc.f_2.n before it is handed to RtcRoom.
      qc.f_2.n(io);
      Logger logger = (Logger)this.loggerProvider.get();
      return new RtcRoom(factory, json, client, io, logger);
   }
}
