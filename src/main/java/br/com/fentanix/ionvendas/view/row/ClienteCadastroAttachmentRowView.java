/*
 * Shows a document attachment as a row: the file name and formatted size read from the file on
 * disk, and a round thumbnail. The thumbnail is the image itself for picture extensions and a type
 * icon for other files. All values come from getFilePath, so the row reflects the file as it is on
 * disk at bind time.
 */
package br.com.fentanix.ionvendas.view.row;

import android.content.Context;
import android.net.Uri;
import android.webkit.MimeTypeMap;
import android.widget.TextView;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.entity.DocumentAttachment;
import br.com.fentanix.ionvendas.util.UnitFormatter;

import de.hdodenhof.circleimageview.CircleImageView;

import com.bumptech.glide.Glide;

import java.io.File;

public class ClienteCadastroAttachmentRowView extends RowView<DocumentAttachment> {

    TextView fileNameText;

    TextView sizeText;

    CircleImageView circleImage;

    public ClienteCadastroAttachmentRowView(Context context) {
        super(context);
    }

    public void bindAttachment(DocumentAttachment data, int position) {
        super.bind(data, position);

        // File.length returns 0 for a file that does not exist, so a missing file reaches
        // formatBytes as 0 rather than failing.
        File file = new File(data.getFilePath());

        fileNameText.setText(file.getName());
        sizeText.setText(UnitFormatter.formatBytes(file.length()));

        circleImage.setTransitionName("image");

        Uri uri = Uri.fromFile(file);

        // The extension comes from the file URI and is lowercased, so "scan.JPG" matches "jpg".
        // The checks use contains and run in order, so "docx" already matches "doc" and "xlsx"
        // matches "xls". A file whose extension matches none of them gets the unknown-file icon.
        String extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString()).toLowerCase();

        if (extension.contains("png") || extension.contains("jpg") || extension.contains("jpeg") ||
                extension.contains("bmp")) {

            Glide.with(getContext())
                    .load(file)
                    .into(circleImage);

        } else if (extension.contains("pdf")) {
            Glide.with(getContext())
                    .load(R.drawable.ic_file_pdf)
                    .into(circleImage);

        } else if (extension.contains("doc") || extension.contains("docx")) {
            Glide.with(getContext())
                    .load(R.drawable.ic_file_doc)
                    .into(circleImage);

        } else if (extension.contains("xls") || extension.contains("xlsx")) {
            Glide.with(getContext())
                    .load(R.drawable.ic_file_xls)
                    .into(circleImage);

        } else if (extension.contains("csv")) {
            Glide.with(getContext())
                    .load(R.drawable.ic_file_csv)
                    .into(circleImage);

        } else {
            Glide.with(getContext())
                    .load(R.drawable.ic_file_unknow)
                    .into(circleImage);
        }

    }

}
