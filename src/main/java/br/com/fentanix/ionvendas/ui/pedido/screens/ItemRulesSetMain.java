package br.com.fentanix.ionvendas.ui.pedido.screens;

import br.com.fentanix.ionvendas.bll.intelligence.RecommendationManager;
import br.com.fentanix.ionvendas.managers.attendance.AttendanceManager;
import br.com.fentanix.ionvendas.preferences.LicenseChecks;
import br.com.fentanix.ionvendas.settings.GlobalConfig;
import br.com.fentanix.ionvendas.offers.OfferManager;
import br.com.fentanix.ionvendas.task.TaskManager;
import br.com.fentanix.ionvendas.util.GiftModuleUtil;

// Visibility rules for the actions of an order.
class ItemRulesSetMain extends TaskManager.Task {

	final OrderScreen owner;

	ItemRulesSetMain(OrderScreen owner, int id) {
		// Bound to an OrderScreen rather than OrderItemsScreen, so these rules apply to the order,
		// not to an item.
		owner.super(id);
		this.owner = owner;
	}

	@Override
	protected void configure() {

		show(100);

		// Both research settings must be on; enabling research alone is not enough.
		showWhen(142,
				() -> GlobalConfig.getInstance().getValue(GlobalConfig.IONV_RESEARCH_ENABLED)
						&& GlobalConfig.getInstance().getValue(GlobalConfig.IONV_RESEARCH_OBRIGA_RESPONDER_PESQUISA_PEDIDO));

		show(310);

		show(124);

		show(125);

		showWhen(161, () -> OfferManager.getInstance().isModuleEnabled());

		show(210);

		show(212);

		show(218);

		show(216);

		// Evaluated against owner.pedido each time, so it follows the current order.
		showWhen(126, () -> GiftModuleUtil.isGiftModuleEnabledFor(owner.pedido));

		showWhen(157, () -> GlobalConfig.getInstance().getValue(GlobalConfig.IONV_ATIVAR_MODULO_OFERTAS_DINAMICAS));

		show(115);

		show(143);

		show(118);

		show(116);

		show(155);

		showWhen(228, () -> GlobalConfig.getInstance().getValue(GlobalConfig.IONV_PED_OBRIGA_OBS_AUTORIZACAO_DESCONTO));

		show(229);

		show(147);

		show(123);

		show(234);

		show(204);

		show(209);

		show(206);

		show(106);

		show(137);

		show(168);

		show(138);

		// 215 needs only an open attendance.
		showWhen(215, () -> AttendanceManager.getInstance().isAttending());

		// Needs an open attendance whose check-in does not require the client's location
		showWhen(3001, () -> AttendanceManager.getInstance().isAttending()
				&& AttendanceManager.getInstance().getAttendance() != null && ((!GlobalConfig.getInstance()
						.getValue(GlobalConfig.ION_ROTEIRO_CERCA_ELETRONICA_CHECK_IN)
				|| AttendanceManager.getInstance().getAttendance().isRemote())
				|| (AttendanceManager.getInstance().isAutomaticChecking()
						&& AttendanceManager.getInstance().getAttendance().isThereNeighbourClients())
				|| !AttendanceManager.getInstance().getAttendance().getCliente().hasCoordinates()));

		show(119);

		show(2004);

		showWhen(1001, () -> RecommendationManager.isActive());

		showWhen(159, () -> GlobalConfig.getInstance().getValue(GlobalConfig.IONV_ATIVAR_MODULO_OFERTAS_DINAMICAS));

		showWhen(232, () -> LicenseChecks.isAllowed());

		show(4000);

		show(4001);

		show(4002);

	}

}
