/*
 * Shows a page in a WebView in one of two modes, a customer resource or a report request, and
 * sends identifying request headers with it. loadContent picks the mode, checking the report
 * request first, and configures the WebView for it. loadSellerAndOrder then gathers the token,
 * company, seller and current order and passes them to loadUrlWithHeaders, which builds the header
 * map and loads contentUrl. That header map is kept in a field and reused by startDownload, so
 * resource-mode downloads queued with Fetch carry the same headers plus the WebView cookies, while
 * report-mode downloads are handed to another app. The file chooser callback is shared between the
 * chrome client, which stores it, and the activity result launcher, which answers it and clears
 * it.
 */
package br.com.fentanix.ionvendas.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.MimeTypeMap;
import android.webkit.PermissionRequest;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.bll.VendedorBll;
import br.com.fentanix.ionvendas.preferences.AppConfig;
import br.com.fentanix.ionvendas.preferences.ThemeHelper;
import br.com.fentanix.ionvendas.fragment2.IonFragment;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.Vendedor;
import br.com.fentanix.ionvendas.entity.report.CustomerReportRequest;
import br.com.fentanix.ionvendas.entity.system.IonCompanyEntry;
import br.com.fentanix.ionvendas.entity.system.IonToken;
import br.com.fentanix.ionvendas.entity.system.resource.CustomerResource;
import br.com.fentanix.ionvendas.entity.system.resource.CustomerResourceParams;
import br.com.fentanix.ionvendas.auth.AuthManager;
import br.com.fentanix.ionvendas.notification.NotificationsManager;
import br.com.fentanix.ionvendas.service.PrintServiceProvider;
import br.com.fentanix.ionvendas.persistence.TokenManager;
import br.com.fentanix.ionvendas.util.DeviceIdProvider;
import br.com.fentanix.ionvendas.util.FileUtils2;
import br.com.fentanix.ionvendas.util.ResourcesUtil;

import com.google.android.material.snackbar.Snackbar;
import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.Fetch;
import com.tonyodev.fetch2.FetchConfiguration;
import com.tonyodev.fetch2.FetchListener;
import com.tonyodev.fetch2.NetworkType;
import com.tonyodev.fetch2.Priority;
import com.tonyodev.fetch2.Request;
import com.tonyodev.fetch2core.DownloadBlock;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

@SuppressLint("NonConstantResourceId")
public class CustomerResourceWebFragment extends IonFragment implements FetchListener {

    /**
     * loadContent checks reportRequest first and resource second; when neither is set, no
     * mode-specific WebView setup happens.
     */
    CustomerResource     resource;
    CustomerReportRequest reportRequest;
    WebView webView;
    /**
     * Built afresh on each loadUrlWithHeaders call and copied into every download request, so
     * downloads send the same identifying or Authorization headers as the page.
     */
    private Map<String, String> headers;
    private MenuItem backItem, forwardItem;
    private Fetch fetch;
    /**
     * Pending answer for the WebView's file chooser; the launcher result delivers to it and clears
     * it, and a new chooser request settles any older one with null first.
     */
    private ValueCallback<Uri[]> filePathCallback;
    /**
     * Registered as a field initializer because activity result launchers must be registered
     * before the fragment is created. On cancel or missing data the WebView receives null;
     * otherwise it gets at most one URI, taken from the result's data string, and a null data
     * string also yields null.
     */
    private final ActivityResultLauncher<Intent> fileChooserLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (result.getResultCode() != Activity.RESULT_OK || result.getData() == null) {
                    filePathCallback.onReceiveValue(null);
                } else {
                    String dataString = result.getData().getDataString();
                    Uri[] uriArray = null;
                    if (dataString != null) {
                        uriArray = new Uri[]{Uri.parse(dataString)};
                    }
                    filePathCallback.onReceiveValue(uriArray);
                }
                // Cleared so a later chooser request does not answer a callback that has already
                // received its value.
                filePathCallback = null;
            });

    /**
     * Queues a download of url into the app root directory, sending the page's headers, the
     * WebView cookies for that URL and the WebView user agent; completion or failure arrives in
     * onCompleted or onError.
     */
    private void startDownload(String url, String userAgent, String contentDisposition, String mimeType) {
        // The progress shown here is hidden again by onCompleted or onError.
        showProgressWithMessage(getString(R.string.baixando));

        String fileName = extractFileName(contentDisposition);
        if (fileName != null) {
            // getName drops any directory part of the header's file name, so a name like
            // ../../x.pdf becomes x.pdf and the file stays in the app root directory; the bare
            // names . and .. are rejected next.
            fileName = new File(fileName).getName();
            if (fileName.equals(".") || fileName.equals("..")) {
                fileName = null;
            }
        }
        // With no usable name, the extension comes from the MIME type; for example,
        // application/pdf gives arquivo.pdf.
        if (org.apache.commons.lang3.StringUtils.isEmpty(fileName)) {
            MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
            fileName = "arquivo." + mimeTypeMap.getExtensionFromMimeType(mimeType);
        }

        Uri uri = Uri.parse(ResourcesUtil.getAppRootDirectory().getAbsolutePath() + "/" + fileName);

        Request request = new Request(url, uri);

        // headers is the map built by loadUrlWithHeaders for the current page.
        request.getHeaders().putAll(headers);

        CookieManager cookieManager = CookieManager.getInstance();
        String cookie = cookieManager.getCookie(url);
        // Cookie and User-Agent are put after the page headers, so they replace any same-named
        // entries copied from them.
        request.getHeaders().put("Cookie", cookie);
        request.getHeaders().put("User-Agent", userAgent);
        request.setPriority(Priority.HIGH);
        request.setNetworkType(NetworkType.ALL);
        // With the concurrency limit of one set in onCreate, later downloads wait in the queue
        // until this one ends.
        fetch.enqueue(request, null, null);
    }

    /**
     * Returns the text after filename= up to the end of the header, without surrounding quotes, or
     * null when there is no match. For attachment; filename="a b.pdf", group one captures the
     * opening quote, the backreference requires the closing one, and group two yields a b.pdf.
     */
    private String extractFileName(final String contentDisposition){
        try {
            // Case-insensitive, so FILENAME= matches as well.
            final Pattern CONTENT_DISPOSITION_REGEX =
                    Pattern.compile("\\s*filename\\s*=\\s*(\"?)([^\"]*)\\1\\s*$", Pattern.CASE_INSENSITIVE);
            Matcher m = CONTENT_DISPOSITION_REGEX.matcher(contentDisposition);
            if (m.find()) {
                return m.group(2);
            }
        } catch (final IllegalStateException ex) {
            // This function is defined as returning null when it can't parse the header
        }
        return null;
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void configureReportWebView(){
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        webView.getSettings().setCacheMode(android.webkit.WebSettings.LOAD_DEFAULT);
        webView.setDownloadListener((url, userAgent, contentDisposition, mimeType, contentLength) -> {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW);
            browserIntent.setData(Uri.parse(url));
            startActivity(browserIntent);
        });
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void configureResourceWebView(){
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setDomStorageEnabled(true);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Back and forward items are shown only when the WebView history allows that move;
                // onProgressChanged separately sets whether they are enabled.
                if (webView != null) {
                    backItem.setVisible(webView.canGoBack());
                    forwardItem.setVisible(webView.canGoForward());
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling the handler stops loading a page whose certificate check fails; only
                // this log entry records it.
                Log.e(logTag, "Certificado SSL com problema.");
                handler.cancel();
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // Deferring to the default implementation leaves every request to the WebView
                // itself.
                return super.shouldInterceptRequest(view, request);
            }

        });

        webView.setDownloadListener((url, userAgent, contentDisposition, mimetype, contentLength) -> {
            startDownload(url, userAgent, contentDisposition, mimetype);
        });
    }

    @SuppressLint("SetJavaScriptEnabled")
    void loadContent(){
        if(getActionBar() != null)
            getActionBar().setHomeAsUpIndicator(R.drawable.ic_action_content_clear);

        setHasOptionsMenu(true);

        if(reportRequest != null){
            // Cancels the progress notification whose ID is the hash code of the request ID, so it
            // goes away once the report is opened.
            NotificationsManager.getInstance().cancelProgress(getActivity(), reportRequest.getRequestId().hashCode());
            configureReportWebView();

            if(getActionBar() != null)
                getActionBar().setTitle(reportRequest.getDescription());
        }
        else if(resource != null){
            configureResourceWebView();

            if(getActionBar() != null)
                getActionBar().setTitle(resource.getResourceName());
        }

        setLoading(true);

        // The same chrome client serves both modes, handling progress, console output, permissions
        // and file choosing.
        webView.setWebChromeClient(new WebChromeHandler());

        loadSellerAndOrder();
    }

    @Override
    public boolean canNavigateBack() {
        if(webView.canGoBack()){
            webView.goBack();
            return true;
        }
        return super.canNavigateBack();
    }

    /**
     * Collects the IDs the page expects and hands them to loadUrlWithHeaders; any exception, such
     * as one from a missing token, company or seller, is logged and the loading indicator is
     * turned off.
     */
    void loadSellerAndOrder(){
        Vendedor vendedor;
        Pedido pedido;

        String pedidoID = null, sessionID = null, accessToken;
        Integer codCliente = null;

        VendedorBll b = new VendedorBll();

        try
        {
            IonToken token = TokenManager.getInstance().loadCurrentToken();
            IonCompanyEntry companyEntry = TokenManager.getInstance().getCurrentCompany();
            String databaseConnection = TokenManager.getInstance().buildDatabaseNameFromEntry(token, companyEntry);

            // The access token is requested for the database name built from the current token and
            // company.
            accessToken = AuthManager.getInstance().getAccessToken(null, databaseConnection, true);

            vendedor = b.findVendedor(new app.query.FilterSet(), 1);

            pedido = PrintServiceProvider.getInstance().getPedido();
            // Without a current order, codCliente, pedidoID and sessionID stay null, and
            // loadUrlWithHeaders leaves their headers out.
            if(pedido != null){
                codCliente = pedido.getCliente().getCodcli();
                pedidoID = pedido.getPedidoID();
                sessionID = pedido.getSessionID();
            }

            loadUrlWithHeaders(token.getCustomerID(), companyEntry.getCompanyID(),
                    token.getUserID(), DeviceIdProvider.getDeviceId(),
                    vendedor.getCodvendedor(), codCliente, pedidoID, sessionID, accessToken);
        } catch (Exception e)
        {
            logError(e, "Erro ao tentar carregar o vendedor");
            runOnUi(() -> setLoading(false));
        }
        finally {
            // dispose runs whether loading succeeded or threw.
            b.dispose();

        }
    }

    void loadUrlWithHeaders(int customerID, int companyID,
                            int userID, String deviceID,
                            int codVendedor, Integer codCliente, String pedidoID,
                            String sessionID, String accessToken){
        // If the fragment is gone or the WebView is not set, nothing is loaded and the loading
        // indicator stays as it was.
        if(isFragmentAlive() && webView != null){
            headers = new HashMap<>();

            // Resource mode sends the identifying headers and the resource's own parameters;
            // report mode sends only Authorization and requestId, so accessToken is used only for
            // reports.
            if(resource != null){
                headers.put("x-ION-CustomerID", String.valueOf(customerID));
                headers.put("x-ION-CompanyID", String.valueOf(companyID));
                headers.put("x-ION-UserID", String.valueOf(userID));
                headers.put("x-ION-DeviceID", deviceID);
                headers.put("x-ION-CodVendedor", String.valueOf(codVendedor));

                if(codCliente != null) {
                    headers.put("x-ION-CodCliente", String.valueOf(codCliente));
                }
                if(pedidoID != null) {
                    headers.put("x-ION-PedidoID", pedidoID);
                }
                if(sessionID != null) {
                    headers.put("x-ION-PedidoSessionID", sessionID);
                }

                // Only params whose type is exactly Header are added; HashMap.put replaces earlier
                // values, so a param named x-ION-UserID overrides the computed one.
                for (CustomerResourceParams item : resource.getResourceParams()) {
                    if (item.getParamType().equals("Header"))
                        headers.put(item.getParamName(), item.getParamValue());
                }

                // Resources of type "O" are loaded from their data URI
                webView.loadUrl(contentUrl(), headers);
            }
            else {
                // For an access token abc, the header value is Bearer abc.
                headers.put("Authorization", "Bearer " + accessToken);
                headers.put("requestId", reportRequest.getRequestId());
                webView.loadUrl(contentUrl(), headers);
            }

            setLoading(false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A concurrency limit of one makes queued downloads run one after another.
        final FetchConfiguration fetchConfiguration = new FetchConfiguration.Builder(getContext())
                .setDownloadConcurrentLimit(1)
                .build();

        fetch = Fetch.Impl.getInstance(fetchConfiguration);
        // The listener added here is removed in onDestroy before the instance is closed.
        fetch.addListener(this);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        // Called after loadContent's setHasOptionsMenu(true); it reads webView, so the WebView
        // must already be assigned.
        inflater.inflate(R.menu.fragment_customer_resource_web_view, menu);
        backItem = menu.findItem(R.id.action_back);
        forwardItem = menu.findItem(R.id.action_forward);

        backItem.setVisible(webView.canGoBack());
        forwardItem.setVisible(webView.canGoForward());

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if(fetch != null){
            fetch.removeListener(this);
            fetch.close();
        }

        if(webView != null){
            // Halts any page load still running when the fragment is destroyed.
            webView.stopLoading();
        }
    }

    /** The page loaded: the resource's (type "O" from its data URI), or else the report viewer. */
    private String contentUrl() {
        return resource != null
                ? (resource.getResourceType().equals("O") ? resource.getDataURI() : resource.getResourceURI())
                : AppConfig.getReportViewerBaseUrl();
    }

    /**
     * Compares only scheme and host, both case-insensitively, against the page from contentUrl;
     * port and path are ignored. An HTTPS origin on the page's host matches an HTTPS page, the
     * same host over HTTP does not, and a null origin or base URL never matches.
     */
    private boolean isTrustedOrigin(Uri origin) {
        String base = contentUrl();
        if (origin == null || base == null) return false;
        Uri baseUri = Uri.parse(base);
        return baseUri.getHost() != null && baseUri.getHost().equalsIgnoreCase(origin.getHost())
                && StringUtils.equalsIgnoreCase(baseUri.getScheme(), origin.getScheme());
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Releases the launcher registered in the field initializer.
        this.fileChooserLauncher.unregister();
    }

    @Override
    public void onCompleted(@NonNull Download download) {

        // When the fragment is not active or has no content root, nothing is shown and the
        // progress indicator is not hidden.
        if(isNotActive() || getContentRoot() == null) return;

        hideProgressDialog();
        Snackbar snackbar = Snackbar.make(getContentRoot(), "Download concluído", Snackbar.LENGTH_LONG);
        snackbar.setActionTextColor(ThemeHelper.getThemeColor(getActivity(), R.attr.colorAccent));
        // The share action passes the file at the path Fetch wrote to.
        snackbar.setAction(R.string.compartilhar, view -> FileUtils2.share(getActivity(), new File(download.getFile())));
        snackbar.show();
    }

    @Override
    public void onError(@NonNull Download download, @NonNull com.tonyodev.fetch2.Error error, @Nullable Throwable throwable) {

        if(isNotActive()) return;

        hideProgressDialog();
        // Shows the Fetch error's text through the application context.
        Toast.makeText(IonApplication.getInstance(), error.toString(), Toast.LENGTH_LONG).show();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.action_back) {
            webView.goBack();
        } else if (itemId == R.id.action_refresh) {
            webView.reload();
        } else if (itemId == R.id.action_forward) {
            webView.goForward();
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * The remaining FetchListener callbacks are empty; only completion and error change the UI.
     */
    @Override
    public void onStarted(@NonNull Download download, @NonNull List<? extends DownloadBlock> list, int i) {

    }

    @Override
    public void onDownloadBlockUpdated(@NonNull Download download, @NonNull DownloadBlock downloadBlock, int i) {

    }

    @Override
    public void onRemoved(@NonNull Download download) {

    }

    @Override
    public void onQueued(@NonNull Download download, boolean b) {

    }

    @Override
    public void onWaitingNetwork(@NonNull Download download) {

    }

    @Override
    public void onPaused(@NonNull Download download) {

    }

    @Override
    public void onResumed(@NonNull Download download) {

    }

    @Override
    public void onCancelled(@NonNull Download download) {

    }

    @Override
    public void onDeleted(@NonNull Download download) {

    }

    @Override
    public void onProgress(@NonNull Download download, long l, long l2) {

    }

    @Override
    public void onAdded(@NonNull Download download) {

    }

    public class WebChromeHandler extends WebChromeClient{

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            // Page console messages go to logcat under the tag WebViewION.
            Log.d("WebViewION", consoleMessage.message());
            return super.onConsoleMessage(consoleMessage);
        }

        @Override
        public void onPermissionRequest(final PermissionRequest request) {
            // Grants every requested resource when the origin matches the loaded page's scheme and
            // host, and denies otherwise; both answers are posted through runOnUi.
            if (isTrustedOrigin(request.getOrigin()))
                runOnUi(()-> request.grant(request.getResources()));
            else
                runOnUi(request::deny);
        }

        @Override
        public void onProgressChanged(WebView view, int progress) {
            super.onProgressChanged(view, progress);

            if(!isFragmentAlive()) return;

            if(getActionBar() != null)
                getActionBar().setSubtitle(progress < 100 ? getString(R.string.carregando) +
                        " " + progress + "%" : "");

            if(progress == 100) {
                // Once loading completes, the enabled state of the back and forward items follows
                // the WebView history.
                backItem.setEnabled(webView.canGoBack());
                forwardItem.setEnabled(webView.canGoForward());
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

        @Override
        public boolean onShowFileChooser(final WebView webView, final ValueCallback<Uri[]> filePathCallback,
                                         final WebChromeClient.FileChooserParams fileChooserParams) {

            Log.d("WebViewION", "onShowFileChooser");

            // An earlier request still waiting gets null, so it is settled before its callback is
            // replaced.
            if (CustomerResourceWebFragment.this.filePathCallback != null) {
                CustomerResourceWebFragment.this.filePathCallback.onReceiveValue(null);
            }
            CustomerResourceWebFragment.this.filePathCallback = filePathCallback;

            Intent openableFileIntent = new Intent(Intent.ACTION_GET_CONTENT);
            openableFileIntent.addCategory(Intent.CATEGORY_OPENABLE);
            // Any openable content type is offered, wrapped in a system chooser.
            openableFileIntent.setType("*/*");

            Intent[] cameraIntents = new Intent[0];

            Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
            chooserIntent.putExtra(Intent.EXTRA_INTENT, openableFileIntent);
            chooserIntent.putExtra(Intent.EXTRA_TITLE, "Escolher arquivo");
            // An empty array of initial intents means the chooser lists only apps that answer the
            // content request.
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, cameraIntents);

            fileChooserLauncher.launch(chooserIntent);

            // Returning true tells the WebView its callback will be answered, which happens in the
            // launcher result.
            return true;
        }
    }
}
