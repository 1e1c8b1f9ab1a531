/*
 * Records video with the legacy Camera API and MediaRecorder into a fixed temporary file, cr.mp4,
 * under videoDir, while previewing on a SurfaceView. Registering as the holder's callback makes
 * surfaceCreated start the preview and surfaceDestroyed stop any recording and release camera and
 * recorder. A preview method must run before recording, because it opens the camera and builds the
 * profile that prepareRecorder hands to MediaRecorder. saveRecordedVideo renames the file to an id
 * whose 800000 or 900000 base marks front or back camera.
 */
package app.core;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.pelvenor.entity.Media;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class VideoRecorder implements SurfaceHolder.Callback {
    public int cameraFacing = Camera.CameraInfo.CAMERA_FACING_BACK;
    /**
     * These stay 0 until a preview method picks a size, so calling setSurfaceView before that
     * passes 0 to setFixedSize.
     */
    public int previewWidth, previewHeight;
    public boolean recording = false;
    public SurfaceView surfaceView;
    public Camera camera;
    public SurfaceHolder mHolder;
    public MediaRecorder mediaRecorder;
    public CamcorderProfile profile;
    /**
     * Expected to be a Surface.ROTATION_ value; any other value leaves the degrees at 0 in
     * openCamera.
     */
    public int orientation;
    public String videoDir;
    /**
     * Static, so every instance shares it. openCamera overwrites it and prepareRecorder reads it
     * for the orientation hint.
     */
    public static int displayRotation = 90;


    public VideoRecorder(int orientation) {
        this.orientation = orientation;
    }

    public void setSurfaceView(SurfaceView surfaceView) {
        this.surfaceView = surfaceView;
        mHolder = surfaceView.getHolder();
        mHolder.setFixedSize(previewWidth, previewHeight);
        mHolder.addCallback(this);
    }

    public void setVideoDirectory(String videoDir) {
        this.videoDir = videoDir;
    }

    /**
     * Every recording writes this same path, so a new recording replaces one that was not saved.
     */
    public String getVideoPath() {
        return videoDir + "/cr.mp4";
    }

    public String getVideoThumbnailPath(long id) {
        Bitmap bitmap = getVideoFrame(id);
        return saveThumbnail(bitmap, id);
    }

    public final Bitmap getVideoFrame(long id) {
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            // Reads the renamed file named id plus ".mp4", not the temporary cr.mp4.
            mmr.setDataSource(this.videoDir + "/" + id + ".mp4");
            // A negative time asks the retriever for whatever frame it considers representative;
            // any failure ends in null.
            return mmr.getFrameAtTime(-1);
        } catch (Exception ignored) {
        } finally {
            try {
                mmr.release();
            } catch (RuntimeException | IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public final String saveThumbnail(Bitmap bitmap, long id) {
        if (bitmap == null) {
            return null;
        }
        // ids in the 800000 range belong to front-camera videos, whose frames are mirrored
        if (id >= 800000 && id < 900000) {
            // Scaling x by -1 flips the image across x = 0, and translating by the width moves it
            // back into view, giving a horizontal mirror.
            Matrix matrix = new Matrix();
            matrix.setScale(-1, 1);
            matrix.postTranslate(bitmap.getWidth(), 0);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        // The thumbnail is named by the bare id, next to id.mp4, and any earlier file of that name
        // is removed first.
        File file = new File(this.videoDir + "/" + id);
        if (file.exists()) file.delete();
        try {
            FileOutputStream outputStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            outputStream.flush();
            outputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return file.getAbsolutePath();
    }

    public long saveRecordedVideo(final SessionHost sessionHost) {
        int id;
        try {
            File videoFile = new File(getVideoPath());
            // Example: front camera and a next local index of 5 give id 800005 and file
            // 800005.mp4. The front range in saveThumbnail holds only while the index stays below
            // 100000.
            id = isFrontCamera() ? 800000 : 900000;
            id += sessionHost.getThemeStore().nextLocalIndex();
            File newFile = new File(videoDir, id + ".mp4");
            // If the rename fails nothing is saved, but the id is still returned; only an
            // exception returns -1.
            if (videoFile.renameTo(newFile)) {
                Media media = new Media(newFile.getPath(), newFile.getName(),
                        1000L, 0, 1000L, id, "");
                media.setMediaId(id);
                media.setSource("FROM_CUSTOM");
                ArrayList<Media> videos = new ArrayList<>();
                videos.add(media);
                sessionHost.getMediaModule().saveThemes(sessionHost, new SaveVideoRequest(), videos);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
        return id;
    }

    public final void clearTempVideo() {
        File videoFile = new File(getVideoPath());
        // Renaming first frees the cr.mp4 name at once, and the renamed file is deleted on a
        // background thread. If the rename fails, nothing is deleted.
        if (videoFile.exists() && videoFile.renameTo(new File(videoDir + "/t"))) {
            new Thread(() -> {
                File f = new File(videoDir + "/t");
                if (f.exists()) {
                    f.delete();
                }
            }).start();
        }
    }

    public boolean isRecording() {
        return recording;
    }

    public boolean isFrontCamera() {
        return cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT;
    }

    public final void openCamera() {
        // Any open camera is stopped and released first, so only one camera is held at a time.
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        int cameraCount = Camera.getNumberOfCameras();
        // If no camera has the wanted facing, camera stays null.
        for (int i = 0; i < cameraCount; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == cameraFacing) {
                camera = Camera.open(i);
                int degrees = 0;
                switch (orientation) {
                    case Surface.ROTATION_0:
                        degrees = 0;
                        break;
                    case Surface.ROTATION_90:
                        degrees = 90;
                        break;
                    case Surface.ROTATION_180:
                        degrees = 180;
                        break;
                    case Surface.ROTATION_270:
                        degrees = 270;
                        break;
                }
                // Adding 360 keeps the value non-negative before the modulo. Example: sensor 90
                // with ROTATION_270 gives (90 - 270 + 360) % 360 = 180. A front sensor at 270 with
                // ROTATION_0 gives 270, then 450 % 360 = 90.
                int result = (info.orientation - degrees + 360) % 360;
                if (cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    result = result + 180;
                    result %= 360;
                }
                camera.setDisplayOrientation(result);
                displayRotation = result;
                // Only the first camera with that facing is opened.
                break;
            }
        }
    }

    public final void releaseCamera() {
        if (camera != null) {
            camera.release();        // release the camera for other applications
            camera = null;
        }
    }

    public final void startPreview(final SurfaceHolder holder) {
        if (camera == null) {
            try {
                openCamera();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        try {
            camera.setPreviewDisplay(holder);
            Camera.Parameters parameters = camera.getParameters();
            List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
            List<Camera.Size> videoSizes = parameters.getSupportedVideoSizes();
            Camera.Size previewSize = CameraSizeUtil.chooseOptimalSize(videoSizes, sizes,
                    surfaceView.getHeight(), surfaceView.getWidth());
            // The assignments inside the call also store the chosen size in previewWidth and
            // previewHeight.
            parameters.setPreviewSize(previewWidth = previewSize.width, previewHeight = previewSize.height);
            profile = CamcorderProfile.get(CamcorderProfile.QUALITY_HIGH);
            // The recording frame size is forced to the preview size, so the recorded video
            // matches what is shown.
            profile.videoFrameWidth = previewSize.width;
            profile.videoFrameHeight = previewSize.height;
            int setWidth = surfaceView.getWidth();
            int setHeight = surfaceView.getHeight();
            ViewGroup.LayoutParams params = surfaceView.getLayoutParams();
            params.width = setWidth;
            params.height = setHeight;
            surfaceView.setLayoutParams(params);
            // Bitrate is twice the frame area: 1920 by 1080 gives 4,147,200 bits per second.
            profile.videoBitRate = previewSize.width * 2 * previewSize.height;
            List<String> focusModes = parameters.getSupportedFocusModes();
            if (focusModes != null) {
                for (String focusMode : focusModes) {
                    // Any supported mode containing that text selects continuous-video focus.
                    // Without one, the camera's default focus mode stays.
                    if (focusMode.contains("continuous-video")) {
                        parameters.setFocusMode("continuous-video");
                    }
                }
            }
            camera.setParameters(parameters);
            camera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
            releaseCamera();
        }
    }

    public final void startScaledPreview(SurfaceHolder holder) {
        if (camera == null) {
            try {
                openCamera();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        try {
            camera.setPreviewDisplay(holder);
            Camera.Parameters parameters = camera.getParameters();
            List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
            List<Camera.Size> videoSizes = parameters.getSupportedVideoSizes();
            Camera.Size previewSize = CameraSizeUtil.chooseOptimalSize(videoSizes, sizes,
                    surfaceView.getHeight(), surfaceView.getWidth());
            parameters.setPreviewSize(previewWidth = previewSize.width, previewHeight = previewSize.height);
            profile = CamcorderProfile.get(CamcorderProfile.QUALITY_HIGH);
            profile.videoFrameWidth = previewSize.width;
            profile.videoFrameHeight = previewSize.height;
            int setWidth = surfaceView.getWidth();
            // The view height follows the preview aspect ratio. Example: preview 1920 by 1080 and
            // view width 1080 give (1920 / 1080) * 1080 = 1920.
            int setHeight = (int) ((float) previewWidth / previewHeight * setWidth);
            ViewGroup.LayoutParams params = surfaceView.getLayoutParams();
            params.width = setWidth;
            params.height = setHeight;
            surfaceView.setLayoutParams(params);
            profile.videoBitRate = previewSize.width * 2 * previewSize.height;
            List<String> focusModes = parameters.getSupportedFocusModes();
            if (focusModes != null) {
                for (String focusMode : focusModes) {
                    if (focusMode.contains("continuous-video")) {
                        parameters.setFocusMode("continuous-video");
                    }
                }
            }
            camera.setParameters(parameters);
            camera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
            releaseCamera();
        }
    }


    public final void startRecording() {
        if (prepareRecorder()) {
            try {
                mediaRecorder.start();
                // recording is set only after start succeeds; a failed start releases the recorder
                // and leaves the flag false.
                recording = true;
            } catch (RuntimeException e) {
                releaseRecorder();
            }
        }
    }

    public void restartPreview() {
        // only when both the camera and the surface are available
        if (camera != null && mHolder != null) {
            try {
                camera.startPreview();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The MediaRecorder calls follow its required order: unlock the camera, set camera and
     * sources, then the profile, the output file and finally prepare. A null camera, profile or
     * videoDir ends in the catch, which releases the recorder and returns false.
     */
    public final boolean prepareRecorder() {
        try {
            mediaRecorder = new MediaRecorder();
            camera.unlock();
            mediaRecorder.setCamera(camera);
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT);
            mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            mediaRecorder.setProfile(profile);
            // Front-camera videos get another half turn: with displayRotation 90 the hint is 270.
            mediaRecorder.setOrientationHint(isFrontCamera() ? (displayRotation + 180) % 360 : displayRotation);
            // The previous temporary file is removed before a new empty one is created at the same
            // path.
            clearTempVideo();
            File ds = new File(videoDir);
            if (!ds.exists()) ds.mkdirs();
            // Set output file
            File videoFile = new File(getVideoPath());
            videoFile.createNewFile();
            mediaRecorder.setOutputFile(videoFile.getPath());
        } catch (Exception e) {
            e.printStackTrace();
            releaseRecorder();
            return false;
        }

        try {
            mediaRecorder.prepare();
        } catch (IllegalStateException e) {
            releaseRecorder();
            return false;
        } catch (IOException e) {
            releaseRecorder();
            return false;
        }
        return true;
    }

    public void releaseRecorder() {
        if (mediaRecorder != null) {
            mediaRecorder.setOnErrorListener(null);
            // Reset before release returns the recorder to its idle state. The null check makes
            // repeated calls do nothing.
            mediaRecorder.reset();   // clear recorder configuration
            mediaRecorder.release(); // release the recorder object
            mediaRecorder = null;
        }
    }

    public void toggleRecording() {
        if (isRecording()) {
            try {
                // stop throws when no valid data was recorded, for example right after start; that
                // file is then discarded.
                mediaRecorder.stop();  // stop the recording
            } catch (RuntimeException e) {
                clearTempVideo();
            }
            releaseRecorder();
            // lock takes the camera back from the recorder, which prepareRecorder unlocked.
            camera.lock();
            recording = false;
        } else {
            startRecording();
        }
    }

    public void stopPreview() {
        if (camera == null) return;
        camera.stopPreview();
    }

    public void stopRecordingQuietly() {
        // Clears the flag and stops without deleting cr.mp4, unlike stopRecordingAndClean. It does
        // not lock the camera again.
        if (recording) {
            recording = false;
            try {
                mediaRecorder.setOnErrorListener(null);
                mediaRecorder.stop();  // stop the recording
            } catch (RuntimeException ignored) {
            } finally {
                releaseRecorder();
            }
        }
    }

    public void stopRecordingAndClean() {
        if (recording) {
            recording = false;
            try {
                mediaRecorder.setOnErrorListener(null);
                mediaRecorder.stop();  // stop the recording
            } catch (RuntimeException e) {
                e.printStackTrace();
            } finally {
                releaseRecorder();
                clearTempVideo();
            }
        }
    }

    public void switchCamera() {
        // Expects an open camera. The new one is opened by startScaledPreview, which sizes the
        // view by aspect ratio rather than keeping its current size.
        cameraFacing = cameraFacing == Camera.CameraInfo.CAMERA_FACING_BACK ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        camera.stopPreview();
        camera.release();
        camera = null;
        startScaledPreview(mHolder);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The holder is kept for restartPreview and switchCamera before the preview starts.
        mHolder = holder;
        startPreview(holder);

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // A recording in progress is stopped first, so its file is finalized and the flag cleared.
        stopRecordingQuietly();
        if (camera != null) // release the camera for other applications
            releaseCamera();
        if (mediaRecorder != null)
            releaseRecorder();
    }
}
