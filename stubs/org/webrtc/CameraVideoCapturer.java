// Stand-in for org.webrtc.CameraVideoCapturer (WebRTC's native media engine cannot load on the
// JVM): a camera that tells its observer when capture starts and stops; it gives no frames.
package org.webrtc;

import android.content.Context;

public interface CameraVideoCapturer extends VideoCapturer {
    interface CameraEventsHandler {
        void onCameraError(String errorDescription);

        void onCameraDisconnected();

        void onCameraFreezed(String errorDescription);

        void onCameraOpening(String cameraName);

        void onFirstFrameAvailable();

        void onCameraClosed();
    }

    interface CameraSwitchHandler {
        void onCameraSwitchDone(boolean isFrontCamera);

        void onCameraSwitchError(String errorDescription);
    }

    void switchCamera(CameraSwitchHandler switchEventsHandler);

    /** The camera of one device name, as Camera2Enumerator hands it out. */
    class Camera implements CameraVideoCapturer {
        private final Camera2Enumerator enumerator;
        private String cameraName;
        private final CameraEventsHandler events;
        private CapturerObserver observer;
        private boolean capturing;

        Camera(Camera2Enumerator enumerator, String cameraName, CameraEventsHandler events) {
            this.enumerator = enumerator;
            this.cameraName = cameraName;
            this.events = events;
        }

        @Override
        public void initialize(SurfaceTextureHelper surfaceTextureHelper, Context applicationContext, CapturerObserver capturerObserver) {
            this.observer = capturerObserver;
        }

        /**
         * No camera is opened and the observer is told at once that capture started; the size and
         * frame rate are ignored, and onFirstFrameAvailable is never called.
         */
        @Override
        public void startCapture(int width, int height, int framerate) {
            if (events != null) events.onCameraOpening(cameraName);
            capturing = true;
            if (observer != null) observer.onCapturerStarted(true);
        }

        @Override
        public void stopCapture() {
            if (!capturing) return;
            capturing = false;
            if (observer != null) observer.onCapturerStopped();
            if (events != null) events.onCameraClosed();
        }

        /**
         * The new format is ignored, unlike WebRTC, which restarts capture with it.
         */
        @Override
        public void changeCaptureFormat(int width, int height, int framerate) {
        }

        @Override
        public void dispose() {
            stopCapture();
        }

        @Override
        public boolean isScreencast() {
            return false;
        }

        @Override
        public void switchCamera(CameraSwitchHandler handler) {
            String[] names = enumerator.getDeviceNames();
            if (names.length < 2) {
                if (handler != null) handler.onCameraSwitchError("No camera to switch to.");
                return;
            }
            int index = java.util.Arrays.asList(names).indexOf(cameraName);
            cameraName = names[(index + 1) % names.length];
            if (handler != null) handler.onCameraSwitchDone(enumerator.isFrontFacing(cameraName));
        }
    }
}
