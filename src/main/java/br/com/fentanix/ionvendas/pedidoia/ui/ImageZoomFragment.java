package br.com.fentanix.ionvendas.pedidoia.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.chrisbanes.photoview.PhotoView;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.fragment2.IonFragment;

import g.a.a.c_2;
import g.a.a.g_2;
import g.a.a.o.j.e.b_2;
import g.a.a.s.f_2;
import g.a.a.s.j.j_2;

public class ImageZoomFragment extends IonFragment {

    public static ImageZoomFragment newInstance(String imageUrl, String imageTitle) {
        ImageZoomFragment fragment = new ImageZoomFragment();
        Bundle args = new Bundle();
        args.putString("ARG_IMAGE_URL", imageUrl);
        args.putString("ARG_IMAGE_TITLE", imageTitle);
        fragment.m4(args);
        return fragment;
    }

    @Override public View f3(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pedidos_ia_imagem_zoom, container, false);
    }

    @Override public void z3(View view, Bundle savedInstanceState) {
        super.z3(view, savedInstanceState);

        PhotoView photoView = view.findViewById(R.id.photo_view);

        // Stays loading when the URL or arguments are missing, since only the request listeners
        // clear it.
        setLoading(true);

        if (V1() != null) {
            String imageUrl = V1().getString("ARG_IMAGE_URL");
            String title = V1().getString("ARG_IMAGE_TITLE");

            // A null or empty title keeps the current toolbar subtitle.
            if (title != null && !title.isEmpty()) {
                getBaseActivity().setToolbarSubtitle(title);
            }

            if (imageUrl != null && !imageUrl.isEmpty()) {
                c_2 request = g_2.w(X1())
                        .x(imageUrl);

                request.Q(R.drawable.produto_place_holder);
                request.L(R.drawable.produto_place_holder);
                request.N(new f_2<String, b_2>() {
                    @Override
                    public boolean a(Exception e, String model, j_2<b_2> target, boolean isFirstResource) {
                        setLoading(false);
                        // Returning false leaves the default failure and success handling to the
                        // image loader; only the loading state changes here.
                        return false;
                    }

                    @Override
                    public boolean b(b_2 resource, String model, j_2<b_2> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        setLoading(false);
                        return false;
                    }
                });
                request.J();
                request.K();
                // Both sizes are Integer.MIN_VALUE, passed to the request's size call.
                request.P(Integer.MIN_VALUE, Integer.MIN_VALUE);
                request.q(photoView);
            }
        }
    }
}
