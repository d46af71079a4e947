/*
 * Renders an order status as a circular button whose fill color and icon come from a StatusPedido
 * constant, and shows that status's description in a short Toast on click. The constant is chosen
 * by the ivsp_status layout attribute at inflation, or later through setStatus. StatusPedido
 * holds, for each status, a numeric index, a short text code, and icon, color and description
 * resource ids. It turns server codes (getStatusPedido) and layout indexes
 * (getStatusPedidoByIndex) into constants, and applyConfiguration fills a separate ImageView and
 * tip TextView for a detail screen. The code lookup and applyConfiguration both read the FUSIONDMS
 * integration flag from GlobalConfig on every call, so their results follow its current value.
 */
package br.com.fentanix.ionvendas.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import at.markushi.ui.CircleButton;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.settings.GlobalConfig;
import br.com.fentanix.libraries.ionexception.IonRuntimeException;
import br.com.fentanix.libraries.ionviews.widgets.TextFormatter;

import java.util.Date;

public class ImageViewStatusPedido extends CircleButton {

	/**
	 * Starts as DESCONHECIDO. With the one-argument constructor, init returns at once, so no
	 * color, icon or click listener is applied until setStatus; setStatus sets the color and icon
	 * but attaches no listener.
	 */
	private StatusPedido status = StatusPedido.DESCONHECIDO;
	
	public ImageViewStatusPedido(final Context context) {
		super(context);
		init(null);
	}

	@SuppressWarnings("unused")
	public ImageViewStatusPedido(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		init(attrs);
	}

	@SuppressWarnings("unused")
	public ImageViewStatusPedido(final Context context, final AttributeSet attrs, final int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(attrs);
	}

	/**
	 * The attribute is read first so that the color and icon set below reflect it. The listener
	 * reads the status field when clicked, not now, so a later setStatus also changes the Toast
	 * text. isInEditMode is true in the layout editor preview, where no listener is attached.
	 */
	private void init(final AttributeSet attrs) {
		if (attrs == null) return;
		this.readStyleAttributes(attrs);

		this.setColor(this.getResources().getColor(status.getCor()));
		this.setImageResource(status.getResImage());

		if (!isInEditMode()) {
			this.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick (View v) {
					Toast.makeText(getContext(), status.getResDescription(), Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	private void readStyleAttributes(final AttributeSet attrs) {
		// A view with attributes but no ivsp_status gets the default 0, so it shows PENDENTE_ENVIO
		// rather than the field's DESCONHECIDO. Values -1 and 16 both give TEMPORARIO, and a value
		// such as 19 makes getStatusPedidoByIndex throw IonRuntimeException during inflation; the
		// finally block still recycles the TypedArray in that case.
		TypedArray typedArray = this.getContext().obtainStyledAttributes(attrs, R.styleable.ImageViewStatusPedido, 0, 0);
		if (typedArray != null) {
			try {
				status = StatusPedido.getStatusPedidoByIndex(typedArray.getInt(R.styleable.ImageViewStatusPedido_ivsp_status, 0));
			} finally {
				typedArray.recycle();
			}
		}
	}

	public StatusPedido getStatus() {
		return status;
	}

	/**
	 * status must not be null, since getCor is called on it right away. Changing the field also
	 * changes what the already attached click listener shows.
	 */
	public void setStatus (StatusPedido status) {
		this.status = status;

		this.setColor(this.getResources().getColor(status.getCor()));
		this.setImageResource(status.getResImage());
	}

	/**
	 * Each constant's index equals its declaration position, from 0 for PENDENTE_ENVIO through 18
	 * for OFERTA_PENDENTE. The columns are index, text code, icon, color and description, matching
	 * the constructor's parameter order, where color comes before description.
	 */
	public enum StatusPedido {
		PENDENTE_ENVIO			(0, "PE", R.drawable.ic_status_pendente, 			R.color.status_pedido_pendente, 			R.string.pendente_envio	),
		BLOQUEIO_ENVIO			(1, "BE", R.drawable.ic_status_ped_bloq_envio, 		R.color.status_pedido_bloqueio_envio, 	R.string.bloqueio_envio	),
		LIBERADO				(2, "L" , R.drawable.ic_check_circle_white_24dp, 	R.color.status_pedido_liberado, 			R.string.liberado		),
		MONTADO					(3, "M" , R.drawable.ic_status_montado,	 	R.color.light_green_600, 			R.string.montado		),
		FATURADO				(4, "F" , R.drawable.ic_status_faturado, 			R.color.light_green_700, 					R.string.faturado		),
		ENTREGA					(5, "EE", R.drawable.ic_truck_fast_white_24dp, 		R.color.light_green_800, 				R.string.em_entrega		),
		ENTREGUE				(6, "ET", R.drawable.ic_beenhere_white_24dp,		R.color.light_green_900, 				R.string.entregue		),
		DEVOLUCAO_TOTAL			(7, "DT", R.drawable.ic_arrow_left_box_white_24dp,	R.color.red_700, 			R.string.devolucao_total	),
		DEVOLUCAO_PARCIAL		(8, "DP", R.drawable.ic_arrow_collapse_left_white_24dp,	R.color.orange_700, 			R.string.devolucao_parcial	),
		CANCELADO				(9, "C" , R.drawable.ic_status_cancelado,	 		R.color.red_500, 				R.string.cancelado		),
		ENVIADO					(10, "EN", R.drawable.ic_status_enviado,			R.color.status_pedido_enviado,				R.string.enviado		),
		RECUSADO				(11, "R" , R.drawable.ic_status_recusado,	 		R.color.red_800, 				R.string.recusado		),
		BLOQUEADO				(12, "B" , R.drawable.ic_status_bloqueado,	 		R.color.orange_800, 				R.string.bloqueado		),
		ABORTADO				(13, "AB", R.drawable.ic_status_abortado,	 		R.color.brown_300, 				R.string.abortado		),
		DESCONHECIDO			(14, "D" , R.drawable.ic_status_desconhecido,		R.color.purple_300, 			R.string.desconhecido	),
		PENDENTE				(15, "P" , R.drawable.ic_status_ped_pendente,		R.color.orange_A700, 			R.string.pendente		),
		TEMPORARIO				(16, "TM", R.drawable.ic_status_pendente, 			R.color.grey_500, 				R.string.temporario	),
		ACAO_PENDENTE			(17, "AP", R.drawable.ic_status_ped_pendente,		R.color.red_500,	 			R.string.acao_pendente		),
		OFERTA_PENDENTE			(18, "OP", R.drawable.ic_status_ped_pendente,		R.color.red_500,	 			R.string.oferta_pendente		),
		;

		private int index;
		private String id;
		private int resImage;
		private int resDescription;
		private int cor;

		StatusPedido (final int index, final String id, final int resImage, final int cor, final int resDescription) {
			this.index = index;
			this.id = id;
			this.resImage = resImage;
			this.cor = cor;
			this.resDescription = resDescription;
		}
		public int getCor() {
			return cor;
		}
		public String getId() {
			return id;
		}
		public int getIndex() {
			return index;
		}
		public int getResDescription() {
			return resDescription;
		}
		public int getResImage() {
			return resImage;
		}

		/**
		 * Maps a text code to a constant, and several codes share one: A also gives LIBERADO, RE
		 * gives RECUSADO and PN gives PENDENTE. The delivery and return codes EE, ET, DT and DP
		 * keep their own constants only while FUSIONDMS is on. With it off, each comes back as
		 * FATURADO, so getStatusPedido(ENTREGA.getId()) yields FATURADO. Any code not listed,
		 * including D (the id of DESCONHECIDO), falls through to DESCONHECIDO. A null id throws
		 * NullPointerException, as any switch on a null String does.
		 */
		public static StatusPedido getStatusPedido (String id) {

			final boolean fusionDms = GlobalConfig.getInstance().getValue(GlobalConfig.IONV_INTEGRACAO_FUSIONDMS);

			switch (id) {
				case "PE": return PENDENTE_ENVIO;
				case "BE": return BLOQUEIO_ENVIO;
				case "L": return LIBERADO;
				case "A": return LIBERADO;
				case "M": return MONTADO;
				case "F": return FATURADO;
				case "EE": return fusionDms ? ENTREGA : FATURADO;
				case "ET": return fusionDms ? ENTREGUE : FATURADO;
				case "DT": return fusionDms ? DEVOLUCAO_TOTAL : FATURADO;
				case "DP": return fusionDms ? DEVOLUCAO_PARCIAL : FATURADO;
				case "C": return CANCELADO;
				case "R": return RECUSADO;
				case "RE": return RECUSADO;
				case "B": return BLOQUEADO;
				case "AB": return ABORTADO;
				case "P": return PENDENTE;
				case "PN": return PENDENTE;
				case "EN": return ENVIADO;
				case "TM": return TEMPORARIO;
				case "AP": return ACAO_PENDENTE;
				case "OP": return OFERTA_PENDENTE;
			}

			return DESCONHECIDO;
		}
		
		/**
		 * Inverse of getIndex for 0 to 18, with -1 as an extra alias for TEMPORARIO alongside 16.
		 * Any other value throws IonRuntimeException instead of falling back to DESCONHECIDO as
		 * getStatusPedido does.
		 */
		public static StatusPedido getStatusPedidoByIndex (int index) {
			switch (index) {
				case 0: return PENDENTE_ENVIO;
				case 1: return BLOQUEIO_ENVIO;
				case 2: return LIBERADO;
				case 3: return MONTADO;
				case 4: return FATURADO;
				case 5: return ENTREGA;
				case 6: return ENTREGUE;
				case 7: return DEVOLUCAO_TOTAL;
				case 8: return DEVOLUCAO_PARCIAL;
				case 9: return CANCELADO;
				case 10: return ENVIADO;
				case 11: return RECUSADO;
				case 12: return BLOQUEADO;
				case 13: return ABORTADO;
				case 14: return DESCONHECIDO;
				case 15: return PENDENTE;
				case -1: return TEMPORARIO;
				case 16: return TEMPORARIO;
				case 17: return ACAO_PENDENTE;
				case 18: return OFERTA_PENDENTE;
			}

			throw new IonRuntimeException("Posição de pedido não localizada: " + index);
		}

		/**
		 * Fills the detail ImageView and tip TextView for this status. Most cases pick the plain
		 * drawable or, when FUSIONDMS is on, its _2 variant; CANCELADO, ENTREGA, ENTREGUE and the
		 * two return statuses use one drawable either way. Tips for PENDENTE_ENVIO,
		 * BLOQUEIO_ENVIO, ABORTADO, RECUSADO, BLOQUEADO, CANCELADO, ENVIADO and the default are
		 * formatted with userMsgId, and RECUSADO passes it for two format arguments.
		 */
		@SuppressLint("SetTextI18n")
		public void applyConfiguration(ImageView ivStatus, TextView txtTip, final String userMsgId, final Date updateDate, final String statusMotivo) {
			boolean fusionDms = GlobalConfig.getInstance().getValue(GlobalConfig.IONV_INTEGRACAO_FUSIONDMS);

			switch (this) {
				case PENDENTE_ENVIO:
					if (!fusionDms) {
						ivStatus.setImageResource(R.drawable.status_pedido_pendente_envio);
					} else {
						ivStatus.setImageResource(R.drawable.status_pedido_pendente_envio_2);
					}
					txtTip.setText(IonApplication.getInstance().getString(R.string.tip_status_pendente_envio, userMsgId));
					break;
				case BLOQUEIO_ENVIO:
					txtTip.setText(IonApplication.getInstance().getString(R.string.tip_status_salvo, userMsgId));
					if (!fusionDms) {
						ivStatus.setImageResource(R.drawable.status_pedido_bloqueado_envio);
					} else {
						ivStatus.setImageResource(R.drawable.status_pedido_bloqueado_envio_2);
					}
					break;
				case PENDENTE:
					if (!fusionDms) {
						ivStatus.setImageResource(R.drawable.status_pedido_pendente);
					} else {
						ivStatus.setImageResource(R.drawable.status_pedido_pendente_2);
					}
					txtTip.setText(R.string.tip_status_pendente);
					break;
				case LIBERADO:
					if (!fusionDms) {
						ivStatus.setImageResource(R.drawable.status_pedido_liberado);
					} else {
						ivStatus.setImageResource(R.drawable.status_pedido_liberado_2);
					}
					txtTip.setText(R.string.tip_status_liberado);
					break;
				case ABORTADO:
					if (!fusionDms) {
						ivStatus.setImageResource(R.drawable.status_pedido_abortado);
					} else {
						ivStatus.setImageResource(R.drawable.status_pedido_abortado_2);
					}
					txtTip.setText(IonApplication.getInstance().getString(R.string.tip_status_abortado, userMsgId));
					break;
				case RECUSADO:
					if (!fusionDms) {
						ivStatus.setImageResource(R.drawable.status_pedido_recusado);
					} else {
						ivStatus.setImageResource(R.drawable.status_pedido_recusado_2);
					}
					txtTip.setText(IonApplication.getInstance().getString(R.string.tip_status_recusado, userMsgId, userMsgId));
					break;
				case BLOQUEADO:
					if (!fusionDms) {
						ivStatus.setImageResource(R.drawable.status_pedido_bloqueado);
					} else {
						ivStatus.setImageResource(R.drawable.status_pedido_bloqueado_2);
					}
					txtTip.setText(IonApplication.getInstance().getString(R.string.tip_status_bloqueado, userMsgId));
					break;
				case FATURADO:
					if (!fusionDms) {
						ivStatus.setImageResource(R.drawable.status_pedido_faturado);
					} else {
						ivStatus.setImageResource(R.drawable.status_pedido_faturado_2);
					}
					txtTip.setText(R.string.tip_status_faturado);
					break;
				case MONTADO:
					if (!fusionDms) {
						ivStatus.setImageResource(R.drawable.status_pedido_pendente);
					} else {
						ivStatus.setImageResource(R.drawable.status_pedido_pendente_2);
					}
					ivStatus.setImageResource(R.drawable.status_pedido_montado);
					txtTip.setText(R.string.tip_status_montado);
					break;
				case ACAO_PENDENTE:
					if (!fusionDms) {
						ivStatus.setImageResource(R.drawable.status_pedido_acao_pendente);
					} else {
						ivStatus.setImageResource(R.drawable.status_pedido_acao_pendente_2);
					}
					txtTip.setText(R.string.tip_status_pendente_acao);
					break;
				case OFERTA_PENDENTE:
					if (!fusionDms) {
						ivStatus.setImageResource(R.drawable.status_pedido_oferta_pendente);
					} else {
						ivStatus.setImageResource(R.drawable.status_pedido_oferta_pendente_2);
					}
					txtTip.setText(R.string.tip_status_pendente_oferta);
					break;
				case CANCELADO:
					ivStatus.setImageResource(R.drawable.status_pedido_cancelado);
					txtTip.setText(IonApplication.getInstance().getString(R.string.tip_status_cancelado, userMsgId));
					break;
				case ENTREGA:
					ivStatus.setImageResource(R.drawable.status_pedido_em_entrega);
					txtTip.setText(R.string.tip_status_entrega);
					break;
				case ENTREGUE:
					ivStatus.setImageResource(R.drawable.status_pedido_entregue);
					txtTip.setText(R.string.tip_status_entregue);
					break;
				case DEVOLUCAO_PARCIAL:
					ivStatus.setImageResource(R.drawable.status_pedido_devolucao_parcial);
					txtTip.setText(R.string.tip_status_devolucao_parcial);
					break;
				case DEVOLUCAO_TOTAL:
					ivStatus.setImageResource(R.drawable.status_pedido_devolucao_total);
					txtTip.setText(R.string.tip_status_devolucao_total);
					break;
				case ENVIADO:
					if (!fusionDms) {
						ivStatus.setImageResource(R.drawable.status_pedido_enviado);
					} else {
						ivStatus.setImageResource(R.drawable.status_pedido_enviado_2);
					}
					txtTip.setText(IonApplication.getInstance().getString(R.string.tip_status_enviado, userMsgId));
					break;
				// Reached by DESCONHECIDO and TEMPORARIO, the only constants without a case above.
				default:
					ivStatus.setImageResource(R.drawable.status_pedido_desconhecido);
					txtTip.setText(IonApplication.getInstance().getString(R.string.tip_status_desconhecido, userMsgId));
					break;
			}

			// These lines are appended to whatever text the switch set, so they must come after
			// it. With both a date and a reason, the tip reads: status text, then the update line,
			// then the reason. The date is formatted through TextFormatter using the image view's
			// context.
			if (updateDate != null) {
				txtTip.setText(txtTip.getText() + "\nAtualizado em " + TextFormatter.format(ivStatus.getContext(), TextFormatter.FormatType.Date, updateDate));
			}

			// TextUtils.isEmpty treats null and empty alike, so either one skips the reason block.
			if (!TextUtils.isEmpty(statusMotivo)) {
				txtTip.setText(txtTip.getText() + "\nMotivo do status:\n" + statusMotivo);
			}
		}
	}
}
