/*
 * Shows the main details of one client on a summary screen: status icon, code, names, tax ids,
 * payment plans, billing, phones, emails, activity branch, notes, tax flags and signature. The
 * view fields are assigned by a subclass before onActivityCreated runs, and onActivityCreated then
 * calls populate2 to copy values from getCliente() into them. buildObservacoes joins the five note
 * fields into the single text shown in the notes view. populate2 finishes by calling
 * setLoading(false).
 */
package br.com.fentanix.ionvendas.cliente.resumo;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.entity.ClienteEndereco;
import br.com.fentanix.ionvendas.entity.ClienteObservacao;
import br.com.fentanix.ionvendas.util.PaymentPlanHelper;
import br.com.fentanix.ionvendas.view.ImageViewStatusCliente;
import br.com.fentanix.ionvendas.view.SignatureView;
import br.com.fentanix.ionvendas.view.ViewLabelValue;
import br.com.fentanix.libraries.ionutilities.Logger;
import br.com.fentanix.libraries.ionviews.TextViewIon;

import java.util.Locale;

public class ClienteDetalhesPrincipalFragment extends ClienteFragmentBase {

	TextViewIon textViewCodCli;

	TextViewIon textViewRazaoSocial;

	TextViewIon textViewNomeFantasia;

	TextViewIon textViewCgc;

	TextViewIon textViewInscricaoEstadual;

	ViewLabelValue viewLabelValueEmail;

	ViewLabelValue viewLabelValueEmailNfe;

	TextViewIon textViewRamoAtividade;

	TextViewIon textViewObservacoes;

	TextViewIon textViewSimplesNacional;

	TextViewIon textViewContribuinte;

	LinearLayout linearLayoutTelefones;

	LinearLayout linhaNomeFantasia;

	TextViewIon textViewPlanoPagamento;

	TextViewIon textViewPlanoPagamentoEtico;

	TextViewIon textViewPlanoPagamentoGenerico;

	TextViewIon textViewCobranca;

    SignatureView contentAssinaturaCliente;

	View linhaPlanoPagamento;

	View linhaPlanoPagamentoEtico;

	View linhaPlanoPagamentoGenerico;

	ImageViewStatusCliente colorImageView;

	/**
	 * Joins obs1 to obs5 in order, skipping null or empty ones, and puts "\r\n" only between kept
	 * parts. For example, obs1 "A", obs2 empty and obs3 "B" give "A\r\nB". A null argument gives
	 * an empty string.
	 */
	private String buildObservacoes(ClienteObservacao obs) {

		Logger.debug(logTag,"buildObs()");

		if (obs == null) {
			return "";
		}

		StringBuilder sb = new StringBuilder();

		if (!TextUtils.isEmpty(obs.getObs1())) {
			sb.append(obs.getObs1());
		}

		if (!TextUtils.isEmpty(obs.getObs2())) {
			if (sb.length() > 0) {
				sb.append("\r\n");
			}
			sb.append(obs.getObs2());
		}

		if (!TextUtils.isEmpty(obs.getObs3())) {
			if (sb.length() > 0) {
				sb.append("\r\n");
			}
			sb.append(obs.getObs3());
		}

		if (!TextUtils.isEmpty(obs.getObs4())) {
			if (sb.length() > 0) {
				sb.append("\r\n");
			}
			sb.append(obs.getObs4());
		}

		if (!TextUtils.isEmpty(obs.getObs5())) {
			if (sb.length() > 0) {
				sb.append("\r\n");
			}
			sb.append(obs.getObs5());
		}

		return sb.toString();
	}

	/**
	 * Copies the client's data into the bound views. When there is no client or the fragment is no
	 * longer alive, it returns at once, leaving the views and the loading state untouched.
	 */
	void populate2() {
		if (getCliente() == null || ! isFragmentAlive()) {
			return;
		}

		Logger.debug(logTag,"populate()");

		colorImageView.setStatus(ImageViewStatusCliente.ClienteStatus.getStatusCliente(getCliente().getStatus().getValue()));

		// A new client has no code yet, so the uppercased text of R.string.novo is shown in its
		// place.
		if (getCliente().isNovo()) {
			textViewCodCli.setText(getString(R.string.novo).toUpperCase(Locale.getDefault()));
		} else {
			textViewCodCli.setValue(getCliente().getCodcli());
		}
		textViewRazaoSocial.setText(String.valueOf(getCliente().getRazaoSocial()));

		// The whole trade-name row is hidden when the name is empty, instead of showing a blank
		// value.
		if (getCliente().getFantasia().isEmpty()) {
			linhaNomeFantasia.setVisibility(View.GONE);
		} else {
			textViewNomeFantasia.setText(String.valueOf(getCliente().getFantasia()));
			linhaNomeFantasia.setVisibility(View.VISIBLE);
		}

		textViewCgc.setText(String.valueOf(getCliente().getCnpj()));
		textViewInscricaoEstadual.setText(String.valueOf(getCliente().getInscrEstadual()));


		// Medicine-plan clients show the Etico and Generico plan rows and hide the single-plan
		// row; other clients get the reverse. In the first case, both texts are written only when
		// both plans are present; if either plan is null, neither text is set.
		if (PaymentPlanHelper.isMedicinePlanEnabled(getCliente())) {

            linhaPlanoPagamento.setVisibility(View.GONE);

		    if (getCliente().getParamsComl().getPlpagEtico() != null && getCliente().getParamsComl().getPlpagGenerico() != null) {
                textViewPlanoPagamentoEtico.setText(getCliente().getParamsComl().getPlpagEtico().toString());
                textViewPlanoPagamentoGenerico.setText(getCliente().getParamsComl().getPlpagGenerico().toString());
            }

        } else {

            linhaPlanoPagamentoEtico.setVisibility(View.GONE);
            linhaPlanoPagamentoGenerico.setVisibility(View.GONE);

            if (getCliente().getPlpag() != null) {
                textViewPlanoPagamento.setText(getCliente().getPlpag().toString());
            }
        }

		if (getCliente().getCobranca() != null) {
			textViewCobranca.setText(getCliente().getCobranca().toString());
		}

		// Adds one inflated label/value row for each address whose phone is not empty. The label
		// is R.string.format_cliente_telefone_label filled with the description of the address
		// type.
		for(ClienteEndereco end : getCliente().getEnderecos()) {
			if ( !end.getTelefone().isEmpty() ) {
				ViewLabelValue view = (ViewLabelValue) LayoutInflater.from(getContext()).inflate(R.layout.view_label_value_telefone, null);
				view.getTextViewIonLabel().setText(String.format(getContext().getString(R.string.format_cliente_telefone_label), getString(end.getTipo().getResDescription())));
				view.setTextValue(end.getTelefone());
                linearLayoutTelefones.addView(view);
			}
		}

		viewLabelValueEmail.setTextValue(getCliente().getEmail());
		viewLabelValueEmailNfe.setTextValue(getCliente().getEmailnfe());

		if (getCliente().getRamoAtividade() != null) {
			textViewRamoAtividade.setValue(getCliente().getRamoAtividade().getRamoatividade());
		}

		textViewObservacoes.setValue(buildObservacoes(getCliente().getObservacao()));

		// The two tax flags are set only when the client has tax parameters; otherwise those views
		// keep whatever they already show.
		if (getCliente().getParamTrib() != null) {

			textViewSimplesNacional.setValue(getCliente().getParamTrib().isSimplesNacional());
			textViewContribuinte.setValue(getCliente().getParamTrib().isContribuinte());

		}

		// Binds the signature view to the client's signature document id, passing null as the
		// second argument.
		contentAssinaturaCliente.setup(getCliente().getSignatureDocumentId(), null);

		// The loading state is cleared only after every view above has been filled.
		setLoading(false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
        // logTag is assigned before super runs, so it is already set when populate2 logs.
        logTag = "ClientDetalhesPrincipalPagerFragment";
		super.onActivityCreated(savedInstanceState);
		populate2();
	}

}
