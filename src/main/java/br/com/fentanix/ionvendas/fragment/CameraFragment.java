package br.com.fentanix.ionvendas.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.Image;
import android.media.ImageReader;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Size;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import br.com.fentanix.ionvendas.activity.CameraActivity;
import br.com.fentanix.ionvendas.activity.CameraImageViewActivity_;
import br.com.fentanix.ionvendas.util.BitmapUtil;
import br.com.fentanix.ionvendas.view.AutoFitTextureView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

/**
 * Takes pictures with the back camera (camera2): preview on the texture, each shot saved as a JPEG
 * reduced to thresholdRezize pixels on its longest side with qualityToCompress, listed as
 * thumbnails; "done" hands the files back to CameraActivity. CameraFragment_ binds the views and
 * moves openCamera to the background.
 */
public class CameraFragment extends Fragment {

    private static final int REQUEST_CAMERA_PERMISSION = 1;

    Integer qualityToCompress = 80;

    Integer thresholdRezize = 1280;

    ArrayList<File> mPictureFiles = new ArrayList<>();

    AutoFitTextureView textureView;

    View shotView;

    View counterContainer;

    TextView counterText;

    LinearLayout picturesContainer;

    private CameraDevice cameraDevice;

    private CameraCaptureSession captureSession;

    private ImageReader imageReader;

    private HandlerThread backgroundThread;

    private Handler backgroundHandler;

    void initViews() {
        counterText.setText(String.valueOf(mPictureFiles.size()));
        counterContainer.setVisibility(mPictureFiles.isEmpty() ? View.GONE : View.VISIBLE);
        picturesContainer.removeAllViews();
        for (File file : mPictureFiles) {
            addThumbnail(file);
        }
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                openCamera();
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        backgroundThread = new HandlerThread("CameraBackground");
        backgroundThread.start();
        backgroundHandler = new Handler(backgroundThread.getLooper());
        if (textureView != null && textureView.isAvailable()) {
            openCamera();
        }
    }

    @Override
    public void onPause() {
        closeCamera();
        if (backgroundThread != null) {
            backgroundThread.quitSafely();
            backgroundThread = null;
            backgroundHandler = null;
        }
        super.onPause();
    }

    @SuppressLint("MissingPermission")
    void openCamera() {
        Context context = getContext();
        if (context == null || cameraDevice != null) return;
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
            return;
        }
        CameraManager manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        try {
            String cameraId = null;
            Size largest = null;
            for (String id : manager.getCameraIdList()) {
                CameraCharacteristics characteristics = manager.getCameraCharacteristics(id);
                Integer facing = characteristics.get(CameraCharacteristics.LENS_FACING);
                StreamConfigurationMap map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
                if (map == null || (facing != null && facing == CameraCharacteristics.LENS_FACING_FRONT)) continue;
                cameraId = id;
                largest = Collections.max(Arrays.asList(map.getOutputSizes(ImageFormat.JPEG)), new Comparator<Size>() {
                    @Override
                    public int compare(Size a, Size b) {
                        return Long.signum((long) a.getWidth() * a.getHeight() - (long) b.getWidth() * b.getHeight());
                    }
                });
                break;
            }
            if (cameraId == null) return;
            imageReader = ImageReader.newInstance(largest.getWidth(), largest.getHeight(), ImageFormat.JPEG, 2);
            imageReader.setOnImageAvailableListener(new ImageReader.OnImageAvailableListener() {
                @Override
                public void onImageAvailable(ImageReader reader) {
                    Image image = reader.acquireNextImage();
                    try {
                        ByteBuffer buffer = image.getPlanes()[0].getBuffer();
                        byte[] bytes = new byte[buffer.remaining()];
                        buffer.get(bytes);
                        savePicture(writePicture(bytes));
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        image.close();
                    }
                }
            }, backgroundHandler);
            manager.openCamera(cameraId, new CameraDevice.StateCallback() {
                @Override
                public void onOpened(CameraDevice camera) {
                    cameraDevice = camera;
                    startPreview();
                }

                @Override
                public void onDisconnected(CameraDevice camera) {
                    camera.close();
                    cameraDevice = null;
                }

                @Override
                public void onError(CameraDevice camera, int error) {
                    camera.close();
                    cameraDevice = null;
                }
            }, backgroundHandler);
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    private void startPreview() {
        try {
            SurfaceTexture texture = textureView.getSurfaceTexture();
            final Surface surface = new Surface(texture);
            final CaptureRequest.Builder builder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            builder.addTarget(surface);
            cameraDevice.createCaptureSession(Arrays.asList(surface, imageReader.getSurface()), new CameraCaptureSession.StateCallback() {
                @Override
                public void onConfigured(CameraCaptureSession session) {
                    if (cameraDevice == null) return;
                    captureSession = session;
                    try {
                        builder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
                        session.setRepeatingRequest(builder.build(), null, backgroundHandler);
                    } catch (CameraAccessException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onConfigureFailed(CameraCaptureSession session) {
                }
            }, backgroundHandler);
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the shot and rewrites it reduced and compressed as the builder asked.
     */
    private File writePicture(byte[] bytes) throws IOException {
        File dir = new File(requireContext().getCacheDir(), "camera");
        dir.mkdirs();
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = new FileOutputStream(file);
        try {
            out.write(bytes);
        } finally {
            out.close();
        }
        Bitmap bitmap = BitmapUtil.loadScaledBitmap(file, thresholdRezize != null ? thresholdRezize : 1280);
        out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, qualityToCompress != null ? qualityToCompress : 80, out);
        } finally {
            out.close();
        }
        return file;
    }

    void savePicture(File file) {
        mPictureFiles.add(file);
        if (getView() == null) return;
        counterText.setText(String.valueOf(mPictureFiles.size()));
        counterContainer.setVisibility(View.VISIBLE);
        addThumbnail(file);
        shotView.setVisibility(View.GONE);
    }

    private void addThumbnail(final File file) {
        ImageView imageView = new ImageView(getContext());
        int size = (int) (64 * getResources().getDisplayMetrics().density);
        imageView.setLayoutParams(new LinearLayout.LayoutParams(size, size));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        try {
            imageView.setImageBitmap(BitmapUtil.loadScaledBitmap(file, size));
        } catch (IOException e) {
            e.printStackTrace();
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CameraImageViewActivity_.createIntentBuilderFromFragment(CameraFragment.this).withFile(file).start();
            }
        });
        picturesContainer.addView(imageView);
    }

    void buttonPicture() {
        if (cameraDevice == null || captureSession == null) return;
        shotView.setVisibility(View.VISIBLE);
        try {
            CaptureRequest.Builder builder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE);
            builder.addTarget(imageReader.getSurface());
            builder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
            captureSession.capture(builder.build(), null, backgroundHandler);
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    void buttonCancel() {
        getActivity().setResult(Activity.RESULT_CANCELED);
        getActivity().finish();
    }

    void buttonDone() {
        ((CameraActivity) getActivity()).finishWithFiles(mPictureFiles);
    }

    void closeCamera() {
        if (captureSession != null) {
            captureSession.close();
            captureSession = null;
        }
        if (cameraDevice != null) {
            cameraDevice.close();
            cameraDevice = null;
        }
        if (imageReader != null) {
            imageReader.close();
            imageReader = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CAMERA_PERMISSION) return;
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // A result that comes before the screen resumes leaves the opening to onResume.
            if (isResumed()) openCamera();
        } else {
            buttonCancel();
        }
    }
}
