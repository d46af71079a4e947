/*
 * Plays an order item's cut-out file. playItem looks up the item's URL and file type on a
 * background thread, then on the UI thread either opens the image screen or shows a bottom popup
 * with a play/pause button that streams the audio through one MediaPlayer. showPlayer builds the
 * popup, and later calls while it is showing go through updatePlayer; both end in preparePlayer,
 * which creates or resets the player and starts it once it is prepared. The player, popup and
 * playing flag are shared state. stopPlayback clears all three on completion, on a bad source, on
 * release, or when the delayed hide task fires after a pause.
 */
package br.com.fentanix.ionvendas.audio;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.PopupWindow;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.pedido_ia.PedidoIaItemImagemActivity;
import br.com.fentanix.ionvendas.pedidoia.holder.PedidoIaServiceHolder;
import br.com.fentanix.ionvendas.fragment2.IonFragment;
import br.com.fentanix.ionvendas.util.BackgroundExecutor;
import br.com.fentanix.ionvendas.webapi.models.pedido_ia.SolicitacaoPedidoCabecalhoItemModel;
import br.com.fentanix.ionvendas.webapi.models.pedido_ia.SolicitacaoPedidoItemUrlRecorteModel;

import java.io.IOException;

/**
 * Utility class to handle audio playback with a popup player UI.
 *
 */
public class AudioPlayer
{
    private final IonFragment fragment;
    private MediaPlayer mediaPlayer;
    private PopupWindow popupWindow;
    /**
     * Tells the button click whether to pause or resume; set on prepare, flipped by each click,
     * and cleared by pause, completion and stopPlayback.
     */
    private boolean playing = false;
    /**
     * Bound to the main looper, so the delayed hide task runs on the UI thread, where the popup
     * and player are touched.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The auto-hide is a full stop: it releases the player and dismisses the popup, not just
     * hiding it.
     */
    private final Runnable hideRunnable = this::stopPlayback;

    public AudioPlayer(IonFragment fragment)
    {
        this.fragment = fragment;
    }

    private void cancelAutoHide() {
        handler.removeCallbacks(hideRunnable);
    }

    /**
     * Afterwards mediaPlayer is null and the popup is closed, so calling it again only clears the
     * flag.
     */
    private void stopPlayback()
    {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
            } catch (IllegalStateException ignored) {
                // Not in a state where stop is allowed; release below still frees the player.
            }
            mediaPlayer.release();
            // Nulling the field makes preparePlayer build a new MediaPlayer next time, because a
            // released instance cannot be used again.
            mediaPlayer = null;
        }
        playing = false;
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    private void scheduleAutoHide() {
        // Removing any pending hide first keeps only one queued; if playback stays paused for 3000
        // ms, stopPlayback runs.
        cancelAutoHide();
        handler.postDelayed(hideRunnable, 3000);
    }

    /**
     * Loads the item's cut-out in the background, then opens the image screen
     * or plays the audio in the popup player depending on its file type.
     */
    public void playItem(SolicitacaoPedidoCabecalhoItemModel item) {
        // getItemUrlRecorte runs off the UI thread; each UI step below is posted back with
        // runOnUiThread.
        BackgroundExecutor.execute(() -> {
            try {
                SolicitacaoPedidoItemUrlRecorteModel recorteModel = PedidoIaServiceHolder.getInstance().getItemUrlRecorte(item);

                // EXCEL, TEXTO, IMAGEM and PDF all open the same image screen with the cut-out URL
                // and capture description; only AUDIO uses the popup player.
                switch (recorteModel.getTipoArquivo()) {
                    case EXCEL:
                    case TEXTO:
                    case IMAGEM:
                    case PDF:
                        // If getActivity() is null the result is dropped silently, with no screen or error
                        // shown.
                        if (fragment.getActivity() != null) {
                            fragment.getActivity().runOnUiThread(() -> {
                                PedidoIaItemImagemActivity.start(fragment.getBaseActivity(), recorteModel.getUrlRecorte(), item.getDescricaoCaptura());
                            });
                        }
                        break;
                    case AUDIO:
                        if (fragment.getActivity() != null) {
                            fragment.getActivity().runOnUiThread(() -> {
                                showPlayer(fragment.getView(), recorteModel.getUrlRecorte());
                            });
                        }
                        break;
                }
            } catch (Exception e) {
                // Errors are shown only when getActivity() is non-null, on the UI thread.
                if (fragment.getActivity() != null) {
                    fragment.getActivity().runOnUiThread(() -> fragment.showError(e));
                }
            }
        });

    }

    private void showPlayer(View anchorView, String url) {
        // If the popup is already on screen it is reused: only the audio source changes, and the
        // existing button and its listener stay.
        if (popupWindow != null && popupWindow.isShowing()) {
            updatePlayer(url);
            return;
        }

        LayoutInflater inflater =
                (LayoutInflater) fragment.requireActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View popupView = inflater.inflate(R.layout.dialog_player, null);

        // The last argument (focusable false) keeps the popup from taking focus from the fragment
        // beneath it.
        popupWindow = new PopupWindow(
                popupView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                false
        );

        ImageButton btnPlayPause = popupView.findViewById(R.id.btnPlayPause);

        // The button stays disabled at half opacity until the prepared listener enables it.
        btnPlayPause.setEnabled(false);
        btnPlayPause.setAlpha(0.5f);

        btnPlayPause.setOnClickListener(v -> {
            // Pausing queues the 3-second auto-hide, which closes the popup and releases the
            // player unless the user resumes; resuming cancels it.
            if (playing) {
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                }
                btnPlayPause.setImageResource(R.drawable.ic_play);
                scheduleAutoHide();
            } else {
                if (mediaPlayer != null) {
                    mediaPlayer.start();
                }
                btnPlayPause.setImageResource(R.drawable.ic_pause);
                cancelAutoHide();
            }
            // Flipped after the branch, so the next click takes the other path.
            playing = !playing;
        });

        // With a null anchor the popup is not shown, but preparation below still runs and the
        // audio plays with no controls on screen.
        if (anchorView != null) {
            cancelAutoHide();
            popupWindow.showAtLocation(anchorView, Gravity.BOTTOM, 0, 150);
        }

        preparePlayer(url, btnPlayPause);
    }

    private void preparePlayer(String url, ImageButton btnPlayPause) {
        // A first-time or released player is created with media-usage attributes; an existing one
        // is reset to the idle state that setDataSource requires.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            AudioAttributes attrs = new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .build();
            mediaPlayer.setAudioAttributes(attrs);
        } else {
            mediaPlayer.reset();
        }

        try {
            mediaPlayer.setDataSource(url);
            // prepareAsync returns at once and playback starts in the prepared listener; errors
            // during async preparation go to MediaPlayer's error callback, not to this catch.
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(mp -> {
                mp.start();
                playing = true;
                if (btnPlayPause != null) {
                    btnPlayPause.setImageResource(R.drawable.ic_pause);
                    btnPlayPause.setEnabled(true);
                    btnPlayPause.setAlpha(1f);
                }
            });
            // After the icon is reset, stopPlayback releases the player and dismisses the popup,
            // so the next audio builds a new popup.
            mediaPlayer.setOnCompletionListener(mp -> {
                playing = false;
                if (btnPlayPause != null) btnPlayPause.setImageResource(R.drawable.ic_play);
                stopPlayback();
            });
        } catch (IOException e) {
            // A data source that cannot be set clears everything before the error is shown.
            stopPlayback();
            fragment.showError(e);
        }
    }

    private void updatePlayer(String url) {
        // With no popup or content view there is nothing to reuse, and the call does nothing.
        if (popupWindow == null || popupWindow.getContentView() == null) return;

        ImageButton btnPlayPause =
                popupWindow.getContentView().findViewById(R.id.btnPlayPause);

        if (btnPlayPause != null) {
            // The pause icon is shown early, but the button stays disabled until the new source is
            // prepared.
            btnPlayPause.setImageResource(R.drawable.ic_pause);
            btnPlayPause.setEnabled(false);
            btnPlayPause.setAlpha(0.5f);
        }

        // Cancels a hide left over from an earlier pause, which would otherwise release the player
        // while the new source prepares.
        cancelAutoHide();
        preparePlayer(url, btnPlayPause);
    }

    /**
     * Pauses the current playback if any.
     */
    public void pause() {
        // Only a player that is actually playing is paused; unlike the button, this does not
        // change the icon or schedule the auto-hide.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            playing = false;
        }
    }

    /**
     * Releases media player resources and dismisses the player UI.
     */
    public void release() {
        // The same teardown as completion and auto-hide; a later playItem rebuilds the player and
        // popup.
        stopPlayback();
    }
}
