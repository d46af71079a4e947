/*
 * Shows one image full-screen in a zoomable PhotoView, taking the image URL and title from the
 * fragment arguments. newInstance writes both values under fixed keys, and onViewCreated reads
 * them back. When a title is present it goes to the toolbar subtitle. The loading indicator is
 * switched on before the Glide request starts and is switched off by whichever listener callback
 * ends the request.
 */
package br.com.fentanix.ionvendas.pedidoia.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.chrisbanes.photoview.PhotoView;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.fragment2.IonFragment;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class ImageZoomFragment extends IonFragment {

    /**
     * The two keys here must match the ones read in onViewCreated. A null or empty URL is accepted
     * at this point, but onViewCreated then skips the load and the loading indicator stays on.
     */
    public static ImageZoomFragment newInstance(String imageUrl, String imageTitle) {
        ImageZoomFragment fragment = new ImageZoomFragment();
        Bundle args = new Bundle();
        args.putString("ARG_IMAGE_URL", imageUrl);
        args.putString("ARG_IMAGE_TITLE", imageTitle);
        fragment.setArguments(args);
        return fragment;
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pedidos_ia_imagem_zoom, container, false);
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        PhotoView photoView = view.findViewById(R.id.photo_view);

        setLoading(true);

        if (getArguments() != null) {
            String imageUrl = getArguments().getString("ARG_IMAGE_URL");
            String title = getArguments().getString("ARG_IMAGE_TITLE");

            // An empty title is treated like a missing one, so the existing subtitle stays as it
            // is.
            if (title != null && !title.isEmpty()) {
                getBaseActivity().setToolbarSubtitle(title);
            }

            if (imageUrl != null && !imageUrl.isEmpty()) {
                DrawableRequestBuilder request = Glide.with(getContext())
                        .load(imageUrl);

                request.placeholder(R.drawable.produto_place_holder);
                request.error(R.drawable.produto_place_holder);
                // Both callbacks only end the loading state, whether the load succeeded or failed.
                request.listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        setLoading(false);
                        // Returning false lets Glide go on with its usual handling, so the error
                        // placeholder (or the loaded drawable) is still set on the PhotoView.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        setLoading(false);
                        return false;
                    }
                });
                request.dontAnimate();
                request.dontTransform();
                // Integer.MIN_VALUE is Glide's original-size value, so the image is decoded at
                // full resolution rather than at the view's size. Together with dontTransform,
                // this keeps detail for zooming.
                request.override(Integer.MIN_VALUE, Integer.MIN_VALUE);
                request.into(photoView);
            }
        }
    }
}
