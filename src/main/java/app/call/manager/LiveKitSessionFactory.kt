/*
 * Builds a LiveKit CallSession from an Android context and an optional end-to-end encryption key.
 * create() first declares a graph of provider objects for HTTP, signalling, audio, graphics,
 * codecs, the peer connection factory and tracks, passing each provider into the ones that use it.
 * It then resolves the objects it needs with get() and passes them by position to CallSession.
 * After construction it sets audio and video defaults, turns on adaptive stream and dynacast, and
 * configures encryption only when a key was given. The track factory's self-reference is bound
 * before the first get() call, so resolution finds it already set.
 */
package app.call.manager

import android.app.Application
import android.content.Context
import android.util.Base64
import android.util.Log
import app.assist.FactoryAdapter
import app.audio.AudioModuleProvider
import app.binding.BoundFactory
import app.bridge.BridgeProvider
import app.call.flow.LocalParticipantDependencies
import app.chat.util.AudioDeviceModuleProvider
import app.checks.ProvisionChecks
import app.config.DefaultOption
import app.engine.EngineProvider
import app.graphics.GraphicsProvider
import app.handler.AudioHandlerDeps
import app.inject.CodecFactoryProvider
import app.inject.ComponentProvider
import app.inject.HttpClientProvider
import app.inject.PeerConnectionFactoryProvider
import app.inject.PeerOptionsFactory
import app.inject.RegionProviderFactory
import app.inject.RoomComponent
import app.inject.StatelessFactories
import app.inject.TrackSyncFactory
import app.log.LogTrees
import app.logging.LogLevel
import app.logging.LogSettings
import app.media.AudioDefaults
import app.media.AudioHandlerFactory
import app.media.LocalTrackFactory
import app.media.MediaComponents
import app.media.RemoteTrackFactory
import app.media.TrackFactory
import app.media.VideoDefaults
import app.media.VideoPreset
import app.metrics.MetricsCollector
import app.prewarm.PrewarmFactory
import app.provide.CachedProvider
import app.provide.DelegateProvider
import app.provide.InstanceProvider
import app.provide.SingleProvider
import app.record.RecordingHelper
import app.region.RegionDeps
import app.session.SessionOverrides
import app.support.SharedHolder
import app.tasks4.LocalTrackDependencies
import app.typography.TypographyProvider
import app.warmup.WarmerDeps
import app.webrtc4.CallSession
import app.webrtc4.DefaultsManagerFactory
import app.webrtc4.ParticipantFactoryImpl
import app.webrtc4.ParticipantFactoryProvider
import app.webrtc4.SignalClientProvider
import app.wiring.LazyFactory
import kotlinx.coroutines.Dispatchers
import livekit.org.webrtc.FrameCryptorKeyProvider
import okhttp3.OkHttpClient

/**
 * Stores the context and key for create(). Each call to create() wires new local provider objects
 * around them. A null key produces a session without encryption options.
 */
internal class LiveKitSessionFactory(private val context: Context, private val e2eeKey: ByteArray?) {
    suspend fun create(): CallSession {
        // These values only feed the SessionOverrides handed to RoomComponent below. Audio and
        // video defaults are built here but applied to the defaults manager only after the session
        // exists.
        val nistDefaults = android.gov.nist.core.i(11, 0.toByte())
        val defaultOption = DefaultOption(1)
        val overridesHolder = SharedHolder(6, nistDefaults, defaultOption, false)
        val overrides = SessionOverrides(overridesHolder)
        val audioDefaults = AudioDefaults(16)
        val encoding = VideoPreset.H720.encoding
        val videoDefaults = VideoDefaults(7, encoding)
        val appContext = context.applicationContext
        // A non-Application context produces at most a warning. Construction continues with that
        // context everywhere contextProvider is used.
        if (appContext !is Application) {
            // Warns only when the configured level allows it and a log tree is present
            if (LogLevel.WARN >= LogSettings.level && LogTrees.treeCount() > 0) {
                LogTrees.warn()
            }
        }
        // Several providers below take this one component, each with its own integer selector.
        // Overrides therefore enter the graph only through this component.
        val component = RoomComponent(overrides)
        val httpBuilderProvider = ComponentProvider(component, 8)
        // okHttpClientProvider is shared by the signal client, the region deps and the explicit
        // get() near the end. They all read from this one provider object.
        val okHttpClientProvider = CachedProvider.of(ComponentProvider(httpBuilderProvider, 16))
        val httpClientProvider = HttpClientProvider(okHttpClientProvider)
        val serializerProvider = SingleProvider.of(StatelessFactories.serializer)
        val contextProvider = InstanceProvider(appContext)
        val connectivityProvider = SingleProvider.of(DelegateProvider(contextProvider, 3))
        // The signal client is built from the HTTP client, serializer, shared OkHttp client and
        // connectivity providers. It is later reused by the engine and by the prewarm deps.
        val signalClientProvider = CachedProvider.of(
            SignalClientProvider(httpClientProvider, serializerProvider, okHttpClientProvider, connectivityProvider)
        )
        val audioManagerProvider = CachedProvider.of(AudioModuleProvider(contextProvider, 1))
        val audioOptionsOverride = ComponentProvider(component, 3)
        val audioAttributesOverride = LazyFactory(component, 6)
        val audioCallbackOverride = BoundFactory(component, 29)
        val audioCallbackProvider = LazyFactory(audioCallbackOverride, 5)
        val audioCallbackAdapter = BoundFactory(audioCallbackProvider, 28)
        val closeablesProvider = CachedProvider.of(StatelessFactories.closeables)
        val audioProcessorOverride = ComponentProvider(component, 6)
        val processingContextProvider = CachedProvider.of(DelegateProvider(contextProvider, 1))
        val audioProcessingProvider = CachedProvider.of(
            EngineProvider(audioProcessorOverride, audioCallbackProvider, closeablesProvider, processingContextProvider)
        )
        val audioOptionsProvider = CachedProvider.of(StatelessFactories.audioOptions)
        val audioProcessingDefaultsProvider = CachedProvider.of(StatelessFactories.audioProcessing)
        // The audio device module collects the audio overrides, callback adapter, context,
        // closeables and processing providers. It is a cached provider because the audio handler
        // deps, the media objects and the session all draw from it.
        val audioDeviceModuleProvider = CachedProvider.of(
            AudioDeviceModuleProvider(
                audioOptionsOverride,
                audioAttributesOverride,
                audioCallbackAdapter,
                contextProvider,
                closeablesProvider,
                audioProcessingProvider,
                audioOptionsProvider,
                audioProcessingDefaultsProvider,
            )
        )
        val eglOverride = ComponentProvider(component, 7)
        val eglBaseProvider = CachedProvider.of(GraphicsProvider(closeablesProvider, eglOverride))
        val eglContextProvider = BridgeProvider(eglBaseProvider, 5)
        val videoEncoderOverride = ComponentProvider(component, 10)
        // The encoder and decoder factories get the same audio manager and EGL context providers.
        // They differ only in their override provider and in the last argument, 1 here and 0 for
        // the decoder.
        val videoEncoderFactory = CodecFactoryProvider(audioManagerProvider, eglContextProvider, videoEncoderOverride, 1)
        val videoDecoderOverride = ComponentProvider(component, 9)
        val videoDecoderFactory = CodecFactoryProvider(audioManagerProvider, eglContextProvider, videoDecoderOverride, 0)
        val peerOptionsFactory = PeerOptionsFactory()
        val peerConnectionOverride = ComponentProvider(component, 5)
        val peerOptionsProvider = CachedProvider.of(BridgeProvider(audioManagerProvider, peerConnectionOverride))
        val peerOptionsAdapter = GraphicsProvider(peerOptionsProvider, 4)
        // This provider combines the audio device module, both codec factories, peer options and
        // closeables. All later peer factory handles are derived from it.
        val peerConnectionFactoryProvider = CachedProvider.of(
            PeerConnectionFactoryProvider(
                audioManagerProvider,
                audioDeviceModuleProvider,
                videoEncoderFactory,
                videoDecoderFactory,
                peerOptionsFactory,
                closeablesProvider,
                peerOptionsAdapter,
            )
        )
        // The peer connection factory is wrapped two ways. peerFactoryHandle and peerFactoryHolder
        // are each passed to many consumers: the transport factory, the track deps, the audio
        // handler deps, the local participant deps and the local and remote track sources.
        val peerFactoryHandle = CachedProvider.of(BridgeProvider(peerConnectionFactoryProvider, 6))
        val peerFactoryHolder = SingleProvider.of(GraphicsProvider(peerConnectionFactoryProvider, 6))
        val transportFactoryDeps = ParticipantFactoryProvider(peerFactoryHandle, peerFactoryHolder)
        val transportFactory = ParticipantFactoryImpl(transportFactoryDeps)
        val transportFactoryProvider = InstanceProvider(transportFactory)
        // The engine depends on the signal client, the transport factory and peerFactoryHolder.
        // Resolving it at the get() below pulls in all of these.
        val engineProvider = CachedProvider.of(
            EngineProvider(28, signalClientProvider, transportFactoryProvider, peerFactoryHolder, false)
        )
        val defaultsManagerProvider = CachedProvider.of(DefaultsManagerFactory.instance)
        // The delegate starts unbound and is given to both trackFactoryDeps and
        // localParticipantDeps. The track factory built from those deps can then reach itself
        // through it.
        val trackFactoryDelegate = DelegateProvider()
        val trackFactoryDeps = LocalTrackDependencies(
            peerFactoryHandle,
            contextProvider,
            eglBaseProvider,
            defaultsManagerProvider,
            trackFactoryDelegate,
            peerFactoryHolder,
        )
        val trackFactory = TrackFactory(trackFactoryDeps)
        val trackFactoryProvider = InstanceProvider(trackFactory)
        // The track factory depends on itself through the delegate, which may be bound only once
        if (trackFactoryDelegate.delegate != null) {
            throw IllegalStateException()
        }
        // Binding happens before any get() call in this method. An unbound delegate would still be
        // empty when those calls resolve the graph.
        trackFactoryDelegate.delegate = trackFactoryProvider
        val mediaComponents = MediaComponents()
        val mediaComponentsProvider = InstanceProvider(mediaComponents)
        // peerOptionsProvider is wrapped again here. The same wrapped provider feeds the audio
        // handler deps and, through get(), the session's audio workaround argument.
        val audioWorkaroundProvider = BridgeProvider(peerOptionsProvider, 3)
        val audioRecorderProvider = GraphicsProvider(audioDeviceModuleProvider, 3)
        val audioHandlerDeps = AudioHandlerDeps(
            audioWorkaroundProvider,
            audioOptionsProvider,
            audioProcessingDefaultsProvider,
            audioRecorderProvider,
            peerFactoryHolder,
        )
        val audioHandlerFactory = AudioHandlerFactory(audioHandlerDeps)
        val audioHandlerFactoryProvider = InstanceProvider(audioHandlerFactory)
        val trackSyncFactory = TrackSyncFactory(peerFactoryHandle)
        val engineHandle = BridgeProvider(engineProvider, 0)
        val localParticipantDeps = LocalParticipantDependencies(
            engineProvider,
            peerFactoryHandle,
            contextProvider,
            eglBaseProvider,
            mediaComponentsProvider,
            trackFactoryDelegate,
            audioHandlerFactoryProvider,
            defaultsManagerProvider,
            trackSyncFactory,
            engineHandle,
        )
        // The local participant factory is passed unresolved to CallSession. Only the session
        // decides when a local participant is built from these deps.
        val localParticipantFactory = FactoryAdapter(localParticipantDeps, 24)
        val audioSwitchProvider = CachedProvider.of(AudioModuleProvider(contextProvider, 0))
        val audioSwitchOverride = ComponentProvider(component, 4)
        val audioHandlerProvider = CachedProvider.of(
            SharedHolder(audioSwitchProvider, audioSwitchOverride, audioCallbackProvider)
        )
        // The E2EE manager factory is derived from the peer factory handle and always passed to
        // the session, even when no key was given.
        val e2eeHandle = BridgeProvider(peerFactoryHandle, 7)
        val e2eeManagerFactory = LazyFactory(e2eeHandle, 12)
        val networkContextProvider = DelegateProvider(contextProvider, 2)
        val networkCallbackSource = LazyFactory(networkContextProvider, 7)
        val networkCallbackFactoryProvider = SingleProvider.of(
            SharedHolder(22, closeablesProvider, networkCallbackSource, false)
        )
        val regionDeps = RegionDeps(okHttpClientProvider, serializerProvider)
        val regionProviderFactory = RegionProviderFactory(regionDeps)
        val localTrackSource = GraphicsProvider(peerFactoryHolder, 1)
        val localTrackFactory = LocalTrackFactory(localTrackSource)
        val localTrackFactoryProvider = InstanceProvider(localTrackFactory)
        val remoteTrackSource = BridgeProvider(peerFactoryHolder, 1)
        val remoteTrackFactory = RemoteTrackFactory(remoteTrackSource)
        val remoteTrackFactoryProvider = InstanceProvider(remoteTrackFactory)
        // The prewarm deps reuse the signal client and both track factory providers. The prewarm
        // factory shares their instances with the rest of the graph.
        val warmerDeps = WarmerDeps(signalClientProvider, localTrackFactoryProvider, remoteTrackFactoryProvider, 8)
        val prewarmFactory = PrewarmFactory(warmerDeps, 19)
        // From here on providers are resolved, after the whole graph is wired. Moving any of these
        // calls above the delegate binding would resolve through an empty delegate.
        val engine = engineProvider.get()
        val eglBase = eglBaseProvider.get()
        val defaultsManager = defaultsManagerProvider.get()
        val defaultDispatcher = Dispatchers.Default
        ProvisionChecks.checkProvided(defaultDispatcher)
        val ioDispatcher = Dispatchers.IO
        ProvisionChecks.checkProvided(ioDispatcher)
        val audioHandler = audioHandlerProvider.get()
        val closeables = closeablesProvider.get()
        val audioProcessing = audioProcessingProvider.get()
        val audioWorkaround = audioWorkaroundProvider.get()
        // Unlike the surrounding lines, the media objects are built from two providers rather than
        // taken from one with get().
        val mediaObjects = GraphicsProvider(eglBaseProvider, audioDeviceModuleProvider)
        val networkCallbackFactory = networkCallbackFactoryProvider.get()
        val audioDeviceModule = audioDeviceModuleProvider.get()
        // The shared HTTP client is created here and must not be null
        okHttpClientProvider.get() as OkHttpClient
        val metricsCollector = MetricsCollector()
        val audioRecorder = audioRecorderProvider.get()
        val recordingHelper = RecordingHelper()
        // The constructor arguments are positional. For example, swapping defaultDispatcher and
        // ioDispatcher would still compile because both are coroutine dispatchers.
        val rtc = CallSession(
            appContext,
            engine,
            eglBase,
            localParticipantFactory,
            defaultsManager,
            defaultDispatcher,
            ioDispatcher,
            audioHandler,
            closeables,
            e2eeManagerFactory,
            audioProcessing,
            audioWorkaround,
            mediaObjects,
            networkCallbackFactory,
            audioDeviceModule,
            regionProviderFactory,
            metricsCollector,
            audioRecorder,
            recordingHelper,
            prewarmFactory,
        )
        // The defaults go onto the same defaultsManager object already passed to CallSession. The
        // session therefore sees them through that reference, not through its constructor.
        defaultsManager.audioDefaults = audioDefaults
        defaultsManager.videoDefaults = videoDefaults
        // Adaptive stream and dynacast are enabled for every session this factory builds.
        rtc.adaptiveStream = true
        rtc.localParticipant.dynacast = true
        // The encryption options are cleared first, so they are non-null only if the key branch
        // below runs.
        rtc.e2eeOptions = null
        val keyBytes = e2eeKey
        if (keyBytes != null) {
            val keyProvider = SharedHolder(27)
            // The shared key set below is the UTF-8 bytes of the Base64 text, not the raw key. For
            // example, a 32-byte key gives 44 Base64 characters with NO_WRAP, so 44 bytes are
            // passed at index 0.
            val encodedKey = Base64.encodeToString(keyBytes, Base64.NO_WRAP)
            // The holder's value is cast to a WebRTC FrameCryptorKeyProvider. A value of any other
            // type throws ClassCastException before any encryption option is set.
            val frameCryptorKeyProvider = keyProvider.value as FrameCryptorKeyProvider
            frameCryptorKeyProvider.setSharedKey(0, encodedKey.toByteArray(Charsets.UTF_8))
            // The encryption options point at the key provider holder and carry the GCM value.
            // They are set on the session only after the key is installed.
            val e2ee = SharedHolder(28, false)
            e2ee.target = keyProvider
            e2ee.value = TypographyProvider.GCM
            rtc.e2eeOptions = e2ee
            Log.i("LiveKitSession", "E2EE activé pour cette room")
        } else {
            Log.w("LiveKitSession", "E2EE NON activé — clé absente")
        }
        return rtc
    }
}
