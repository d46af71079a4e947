/*
 * Shows one message in a WebView, with an expandable list of its attachments, and downloads those
 * attachments. openMessage stores the mark-read flag, turns on loading and calls loadMessage,
 * which fetches the message from MessageService and passes it to showMessage. When the page
 * finishes rendering, markAsRead stores the LIDA status if the flag is set. A click on an
 * attachment sets actionMode to ABRIR or COMPARTILHAR and calls downloadAttachment. That method
 * opens or shares a file already in the public Downloads folder, or else enqueues a
 * DownloadManager request. A receiver registered in setupViews waits for the download to complete
 * and offers the chosen action in a Snackbar.
 */
package br.com.fentanix.ionvendas.fragment.mensagem;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.adapter2.ClickableListAdapter;
import br.com.fentanix.ionvendas.adapter.message.MessageAttachmentAdapter;
import br.com.fentanix.ionvendas.bll.facade.MessageService;
import br.com.fentanix.ionvendas.messages.MessagesManager;
import br.com.fentanix.ionvendas.entity.system.messages.Message;
import br.com.fentanix.ionvendas.entity.system.messages.MessageAttachment;
import br.com.fentanix.ionvendas.fragment2.IonFragment;
import br.com.fentanix.ionvendas.util.DocumentUtil;
import br.com.fentanix.ionvendas.view.row.MensagemAttachRowView;
import br.com.fentanix.libraries.ionutilities.FileUtils2;
import br.com.fentanix.libraries.ionviews.ExpandablePanel;
import br.com.fentanix.libraries.ionviews.ViewGroupDynamic;

import com.google.android.material.snackbar.Snackbar;

import permission.callbacks.PermissionManager;

import java.io.File;

import tr.xip.errorview.ErrorView;

public class MessageDetailFragment extends IonFragment
        implements ClickableListAdapter.ItemClickListener<MessageAttachment> {
    /**
     * Set before each download and read again when the completion broadcast arrives. The Snackbar
     * offers open for ABRIR and share otherwise, so it reflects the most recent click.
     */
    private AttachmentAction actionMode;
    WebView webView;
    /**
     * Message currently shown. It is null in the empty state, which makes markAsRead return
     * without storing anything.
     */
    Message message;
    DownloadManager downloadManager;
    /**
     * Id of the last enqueued download. The completion receiver looks up only this id, whichever
     * download's broadcast arrived.
     */
    private long downloadId;
    ErrorView errorView;
    ExpandablePanel expandablePanel;
    Button expandButton;
    ViewGroupDynamic attachmentsList;
    TextView attachmentsCount;
    BroadcastReceiver downloadReceiver;
    /**
     * Set by openMessage and read in onPageFinished, after the body has rendered.
     */
    boolean markReadAfterLoad;

    void setupViews() {
        // Starts in the empty state: no message, the error view shown and the web view hidden
        // until a page finishes loading.
        message = null;
        downloadManager = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
        setLoadingColor(getResources().getColor(R.color.color_theme_mensagens_select));
        errorView.setVisibility(View.VISIBLE);
        webView.setVisibility(View.GONE);
        webView.getSettings().setBuiltInZoomControls(true);
        // setDisplayZoomControls exists from API 11. It keeps pinch zoom while hiding the
        // on-screen zoom buttons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            webView.getSettings().setDisplayZoomControls(false);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Callbacks that arrive after the fragment has left the resumed state, or after
                // onDestroyView has nulled the views, are dropped.
                if (!isResumed())
                    return;
                if (webView != null && errorView != null) {
                    setLoading(false);
                    errorView.setVisibility(View.GONE);
                    webView.setVisibility(View.VISIBLE);
                    if (markReadAfterLoad)
                        markAsRead();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets plain web links load inside the WebView itself.
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    return false;
                }
                // Otherwise allow the OS to handle it
                if (url.startsWith("intent://")) {
                    try {
                        Context context = view.getContext();
                        Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);

                        if (intent != null) {
                            // Only let the page reach activities that accept browsable links
                            intent.addCategory(Intent.CATEGORY_BROWSABLE);
                            // Clearing the component and the selector stops the link from naming a
                            // specific activity, so resolution uses only the action, data and
                            // categories.
                            intent.setComponent(null);
                            intent.setSelector(null);
                            PackageManager packageManager = context.getPackageManager();
                            ResolveInfo info = packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);

                            // When the parsed intent itself has an http or https scheme, its
                            // fallback URL is loaded in the WebView and no activity is started.
                            if (intent.getScheme().equals("https") ||   intent.getScheme().equals("http")) {
                                view.loadUrl(intent.getStringExtra("browser_fallback_url"));
                                return true;
                            }
                            else if (info != null) {
                                context.startActivity(intent);
                            } else {
                                // No activity resolves the intent, so the fallback URL is opened
                                // with a plain ACTION_VIEW.
                                String fallbackUrl = intent.getStringExtra("browser_fallback_url");
                                Intent browserIntent = new Intent(Intent.ACTION_VIEW,  Uri.parse(fallbackUrl));
                                context.startActivity(browserIntent);
                            }
                            return true;
                        }

                    } catch (Exception e) {
                        // A parse or launch failure returns false, leaving the link to the
                        // WebView's default loading.
                        return false;
                    }
                    return false;
                }
                else {
                    // Any other scheme, such as mailto: or tel:, is handed to the system. If no
                    // app handles it the link is consumed, since true is returned either way.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        view.getContext().startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        return true;
                    }
                }
                return true;
            }
        });
        downloadReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
                    DownloadManager.Query query = new DownloadManager.Query();
                    // Queries the last enqueued id, not an id taken from the broadcast.
                    query.setFilterById(downloadId);
                    Cursor c = downloadManager.query(query);
                    if (c.moveToFirst()) {
                        int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
                        if (DownloadManager.STATUS_SUCCESSFUL == status) {
                            String uri = null;
                            int columnIndex = c
                                    .getColumnIndex(DownloadManager.COLUMN_LOCAL_URI);
                            if (columnIndex != -1) {
                                uri = c.getString(columnIndex);
                                if (uri != null && uri.startsWith("file://")
                                        && android.os.Build.VERSION.SDK_INT >=
                                        Build.VERSION_CODES.N) {
                                    uri = uri.replace("file://", "");
                                }
                            }
                            // Falls back to COLUMN_LOCAL_FILENAME when there is no local URI
                            // column or value.
                            if (uri == null)
                                uri = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME));
                            if (uri == null) {
                                // The cursor is closed on this early return as well as after the
                                // checks below.
                                c.close();
                                return;
                            }

                            // Without a fragment view, for example after the view was destroyed,
                            // the download finishes with no Snackbar.
                            if (getView() != null) {
                                final String path = uri;
                                final Snackbar bar;
                                if (getActionMode() == AttachmentAction.ABRIR) {
                                    bar = Snackbar.make(getView(),
                                            R.string.download_anexo_concluido, Snackbar.LENGTH_LONG);
                                    // The button handlers re-check getActivity because the button
                                    // may be tapped after the fragment has detached.
                                    bar.setAction(R.string.abrir_upper, v -> {
                                        if (getActivity() != null)
                                            FileUtils2.openFile(getActivity(), path, Build.VERSION.SDK_INT >= Build.VERSION_CODES.N);
                                    });
                                }
                                else {
                                    bar = Snackbar.make(getView(),
                                            R.string.download_anexo_concluido, Snackbar.LENGTH_LONG);
                                    bar.setAction(R.string.compartilhar_upper, v -> {
                                        if (getActivity() != null)
                                            DocumentUtil.shareFileByPath(getActivity(), path);
                                    });
                                }
                                bar.show();
                            }
                        }
                    }
                    c.close();
                }
            }
        };
        // Registered on the activity. onDestroy unregisters it through the same activity.
        getActivity().registerReceiver(downloadReceiver,
                new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        // The attachment panel stays hidden until showMessage finds attachments. The listener
        // switches the arrow icon on expand and collapse.
        expandablePanel.setVisibility(View.GONE);
        expandablePanel.setOnExpandListener(new ExpandablePanel.OnExpandListener() {
            @Override
            public void onCollapse(View handle, View content) {
                expandButton.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        R.drawable.ic_arrow_expand_down, 0);
            }

            @Override
            public void onExpand(View handle, View content) {
                expandButton.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        R.drawable.ic_arrow_expand_up, 0);
            }
        });
    }

    /**
     * Runs on the calling thread, which in MensagemDetalhesFragment_ is a background thread, so UI
     * work in the error path is posted with runOnUiThread. The service is disposed both after
     * success and after a caught exception.
     */
    void loadMessage(String messageID) {
        MessageService service = new MessageService();
        try {
            message = service.findMessage(messageID);
            showMessage(message);
        } catch (final Exception e) {
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setLoading(false);
                        showEmptyState();
                        // showEmptyState sets its own title and subtitle first, and these two
                        // calls then replace them with the load error.
                        errorView.setErrorSubtitle(e.getMessage());
                        errorView.setErrorTitle(R.string.problema_carregar_mensagem);
                    }
                });
            }
        }

        service.dispose();
    }

    public void showEmptyState() {
        // Skipped unless the fragment is resumed, leaving the views as they are.
        if (!isResumed())
            return;
        message = null;
        expandablePanel.setVisibility(View.GONE);
        webView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
        errorView.setErrorSubtitle(R.string.nenhuma_mensagem_selecionada_tip);
        errorView.setErrorTitle(R.string.nenhuma_mensagem_selecionada);
    }

    @Override
    public void onItemClick(View itemView, MessageAttachment item, int position) {
        // A row click means open. The share button path sets COMPARTILHAR instead.
        setActionMode(AttachmentAction.ABRIR);
        downloadAttachment(item);
    }

    void downloadAttachment(MessageAttachment attachment) {
        // Without write permission for external storage nothing is downloaded, and the permission
        // is requested with a rationale string instead.
        if (PermissionManager.getInstance(IonApplication.getInstance()).
                hasPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // The local name is the attachment ID plus its extension, so ID 42 with .pdf gives
            // 42.pdf in the public Downloads folder. A later click finds that file and skips the
            // download.
            String fileName = attachment.getAttachmentID() + attachment.getFileExtension();
            File file = new File(Environment
                    .getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                    fileName);
            if (file.exists()) {
                // Abre ou Compartilha
                if (getActionMode() == AttachmentAction.ABRIR)
                    FileUtils2.openFile(getActivity(), file.getPath(), Build.VERSION.SDK_INT >= Build.VERSION_CODES.N);
                else
                    DocumentUtil.shareFileByPath(getActivity(), file.getPath());
            }
            else {
                DownloadManager.Request request = new DownloadManager.Request(
                        Uri.parse(attachment.getFileURL()));
                request.setTitle(attachment.getFileName());
                // Needs message to be set, because the description uses the sender's name.
                request.setDescription("Anexo da mensagem enviada por " +
                        message.getFrom().getName());
                // The MIME type is derived from the target file.
                request.setMimeType(FileUtils2.getMimeType(file));
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,
                        fileName);
                // Only the latest id is kept. The Snackbar appears when the completion receiver
                // sees this id succeed.
                downloadId = downloadManager.enqueue(request);
            }
        }
        else {
            PermissionManager.getInstance(IonApplication.getInstance()).getCallbacks().onPermissionRequestWithMessage(null,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, R.string.motivo_permissao_escrever_memoria_externa);
        }
    }

    public AttachmentAction getActionMode() {
        return actionMode;
    }

    /**
     * The flag is stored before loading starts because onPageFinished reads it once the body has
     * rendered.
     */
    public void openMessage(String messageID, boolean markReadAfterLoad) {
        this.markReadAfterLoad = markReadAfterLoad;
        setLoading(true);
        loadMessage(messageID);
    }

    @SuppressLint("SetJavaScriptEnabled")
    void showMessage(Message message) {
        // Ignored unless the fragment is resumed, so a message that loads after the user has left
        // is not shown.
        if (!isResumed())
            return;
        if (message != null) {
            this.message = message;
            webView.getSettings().setJavaScriptEnabled(true);
            // Loading the body eventually fires onPageFinished, which hides the error view and
            // reveals the web view.
            webView.loadDataWithBaseURL(null, message.getCompoundBody(),
                    "text/html", "utf-8", null);
            if (this.message.isHasAttachments()) {
                expandablePanel.setVisibility(View.VISIBLE);
                // One attachment uses the singular text. Otherwise the count is prefixed, so 3
                // attachments give "3 " followed by the plural string.
                if (this.message.getAttachments().size() == 1)
                    attachmentsCount.setText(R.string.anexo_nesta_mensagem);
                else
                    attachmentsCount.setText(
                            this.message.getAttachments().size() + " " + getString(R.string.anexos_nesta_mensagem));
                // The share button selects COMPARTILHAR, and row clicks go through onItemClick
                // with ABRIR. Both paths end in downloadAttachment.
                ClickableListAdapter<MessageAttachment> adapter =
                        new MessageAttachmentAdapter(getBaseActivityRoot(),
                                this.message.getAttachments(), new MensagemAttachRowView.ShareListener() {
                            @Override
                            public void onShare(MessageAttachment attachment) {
                                setActionMode(AttachmentAction.COMPARTILHAR);
                                downloadAttachment(attachment);
                            }
                        });
                adapter.setListener(this);
                attachmentsList.setAdapter(adapter);
            } else {
                expandablePanel.setVisibility(View.GONE);
            }
        }
    }

    void markAsRead() {
        // Checked again because this may run after a delay. With no message shown, nothing is
        // stored.
        if (!isAdded())
            return;
        if (message == null)
            return;
        // Marca ela como lida
        MessagesManager.getInstance().updateStatus(message.getMessageID(),
                Message.MessageStatus.LIDA);
    }

    public void setActionMode(AttachmentAction actionMode) {
        this.actionMode = actionMode;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the download receiver that setupViews registered on the same activity.
        getActivity().unregisterReceiver(downloadReceiver);
    }

    public enum AttachmentAction {
        ABRIR,
        COMPARTILHAR
    }

}
