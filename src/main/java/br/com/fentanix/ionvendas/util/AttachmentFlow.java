/*
 * Decides whether attachments are enabled for a client form by checking that a configured string
 * contains the flow code, "ED" when editing and "CD" otherwise.
 */
package br.com.fentanix.ionvendas.util;

import br.com.fentanix.ionvendas.settings.GlobalConfig;

public class AttachmentFlow {

	public static boolean isAnexosEnabled(boolean edicao) {

		// This is a substring test, so a value holding both codes enables both flows.
		return GlobalConfig.getInstance().getValue(GlobalConfig.IONV_CLIENTE_CADASTRO_ANEXOS)
				.contains(FlowType.getFluxo(edicao).getId());
	}

	public enum FlowType {

		CADASTRO("CD"), EDICAO("ED");

		private FlowType(String id) {
			this.id = id;
		}

		private String id;

		public static FlowType getFluxo(boolean editing) {
			return (editing ? EDICAO : CADASTRO);
		}

		public String getId() {
			return id;
		}
	}

}
