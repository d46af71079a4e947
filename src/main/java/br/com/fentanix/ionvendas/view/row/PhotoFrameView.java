/*
 * Row that shows one image, loaded by Glide from the ImageData's path, with produto_place_holder
 * shown when loading fails.
 */
package br.com.fentanix.ionvendas.view.row;

import android.content.Context;
import android.widget.ImageView;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.entity.system.images.ImageData;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;

public class PhotoFrameView extends RowView<ImageData> {
    ImageView image;

    public PhotoFrameView(Context context) {
        super(context);
    }

    public void bindImage(ImageData item, final int index) {
        super.bind(item, index);
        // Loading is keyed on getPath(); the index is passed on to RowView.bind and not otherwise
        // used here.
        DrawableRequestBuilder<String> request = Glide.with(getContext()).load(item.getPath());
        request.error(R.drawable.produto_place_holder);
        request.into(image);
    }
}
