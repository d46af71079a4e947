/*
 * Shows the source type of an AI order request as a circular button whose color and icon come from
 * a TipoPedido constant, and shows the type's description in a Toast on click. The constant is
 * picked by the ivtp_tipo layout attribute or by setStatus. Unlike the order-status button, init
 * applies the color and icon even without attributes, so a view built in code shows AUDIO.
 * TipoPedido turns the type string of a SolicitacaoPedidoHeader's file type into a constant.
 */
package br.com.fentanix.ionvendas.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Toast;

import at.markushi.ui.CircleButton;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.entity.pedido_ia.SolicitacaoPedidoHeader;
import br.com.fentanix.libraries.ionexception.IonRuntimeException;

public class ImageViewTipoPedidoIA extends CircleButton {

	/**
	 * Kept as AUDIO when the view is built without attributes; readStyleAttributes gives AUDIO
	 * for index 0.
	 */
	private TipoPedido status = TipoPedido.AUDIO;
	
	public ImageViewTipoPedidoIA (final Context context) {
		super(context);
		init(null);
	}

	@SuppressWarnings("unused")
	public ImageViewTipoPedidoIA (final Context context, final AttributeSet attrs) {
		super(context, attrs);
		init(attrs);
	}

	@SuppressWarnings("unused")
	public ImageViewTipoPedidoIA (final Context context, final AttributeSet attrs, final int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(attrs);
	}

	/**
	 * Color and icon are set after the optional attribute read so they match the final status. The
	 * click listener reads the field at click time, so setStatus also changes the Toast.
	 */
	private void init (final AttributeSet attrs) {
		if (attrs != null)
			this.readStyleAttributes(attrs);

		this.setColor(this.getResources().getColor(status.getCor()));
		this.setImageResource(status.getResImage());
		
		if (!isInEditMode()) {
			this.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Toast.makeText(getContext(), status.getResDescription(), Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	private void readStyleAttributes (final AttributeSet attrs) {
		// Attribute values 0 to 2 map by enum index, the default 0 for a missing attribute giving AUDIO;
		// other values throw during inflation.
		TypedArray typedArray = this.getContext().obtainStyledAttributes(attrs, R.styleable.ImageViewTipoPedidoIA, 0, 0);
		if (typedArray != null) {
			try {
				status = TipoPedido.getStatusPedidoByIndex(typedArray.getInt(R.styleable.ImageViewTipoPedidoIA_ivtp_tipo, 0));
			} finally {
				typedArray.recycle();
			}
		}
	}

	public TipoPedido getStatus() {
		return status;
	}

	/**
	 * status must not be null, as getCor is called on it at once.
	 */
	public void setStatus (TipoPedido status) {
		this.status = status;

		this.setColor(this.getResources().getColor(status.getCor()));
		this.setImageResource(status.getResImage());
	}

	/**
	 * Here index is not the declaration position: DESCONHECIDO has -1, and REDE, declared after
	 * it, has 5. Each id equals its constant's name.
	 */
	public enum TipoPedido {
		AUDIO			(0,  "AUDIO", 		R.drawable.pedido_ia_audio, 			R.color.pedido_ia_color_tipo_audio, R.string.pedido_ia_audio),
		PDF				(1,  "PDF", 		R.drawable.pedido_ia_pdf, 				R.color.pedido_ia_color_tipo_pdf, R.string.pedido_ia_pdf),
		TEXTO			(2,  "TEXTO", 		R.drawable.pedido_ia_texto, 			R.color.pedido_ia_color_tipo_text, R.string.pedido_ia_texto),
		IMAGEM			(3,  "IMAGEM", 		R.drawable.pedido_ia_imagem, 			R.color.pedido_ia_color_tipo_imagem, R.string.pedido_ia_imagem),
		EXCEL			(4,  "EXCEL", 		R.drawable.pedido_ia_imagem, 			R.color.pedido_ia_color_tipo_excel, R.string.pedido_ia_excel),
		DESCONHECIDO	(-1, "DESCONHECIDO",R.drawable.pedido_ia_desconhecido, 		R.color.pedido_ia_color_tipo_desconhecido, R.string.pedido_ia_desconhecido),
		REDE 			(5, "REDE",R.drawable.pedido_ia_rede, 		R.color.pedido_ia_color_tipo_rede, R.string.pedido_rede),
		;

		private int index;
		private String id;
		private int resImage;
		private int resDescription;
		private int cor;

		TipoPedido(final int index, final String id, final int resImage, final int cor, final int resDescription) {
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
		 * Matches the type string exactly and case-sensitively, so a lowercase audio or any
		 * unknown type gives DESCONHECIDO. Calls on a null header or file type throw, and a null
		 * type string throws NullPointerException in the String switch.
		 */
		public static TipoPedido getStatusPedido(final SolicitacaoPedidoHeader solicitacaoPedido) {
			switch (solicitacaoPedido.getTipoArquivoIA().getTipo()) {
				case "AUDIO": return AUDIO;
				case "PDF": return PDF;
				case "IMAGEM": return IMAGEM;
				case "EXCEL": return EXCEL;
				case "TEXTO": return TEXTO;
				case "REDE": return REDE;
			}

			return DESCONHECIDO;
		}
		
		/**
		 * Inverse of getIndex for indexes 0, 1 and 2 only; everything else
		 * throws.
		 */
		public static TipoPedido getStatusPedidoByIndex (final int index) {
			switch (index) {
				case 0: return AUDIO;
				case 1: return PDF;
				case 2: return TEXTO;
			}

			throw new IonRuntimeException("Posição de pedido não localizada: " + index);
		}
	}
}
