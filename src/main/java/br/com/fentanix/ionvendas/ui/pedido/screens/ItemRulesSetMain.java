/*
 * Registers the actions of the order screen, most with no condition. The conditions read global
 * configuration, the OfferManager, AttendanceManager and RecommendationManager singletons,
 * LicenseChecks and the owner's current order. The class stores no outcomes and does not override
 * onHolderValueSet, so no holder value affects it. Actions 124, 125, 210, 212, 216 and 218, which
 * ItemRulesSetDiscounts gates on outcomes, have no condition here.
 */
package br.com.fentanix.ionvendas.ui.pedido.screens;

import br.com.fentanix.ionvendas.pedido.PedidoManagerBase;
import br.com.fentanix.ionvendas.bll.intelligence.RecommendationManager;
import br.com.fentanix.ionvendas.managers.attendance.AttendanceManager;
import br.com.fentanix.ionvendas.preferences.LicenseChecks;
import br.com.fentanix.ionvendas.settings.GlobalConfig;
import br.com.fentanix.ionvendas.offers.OfferManager;
import br.com.fentanix.ionvendas.task.TaskManager;
import br.com.fentanix.ionvendas.util.GiftModuleUtil;

// Visibility rules for the actions of an order.
public class ItemRulesSetMain extends TaskManager.Task {

	final PedidoManagerBase owner;

	public ItemRulesSetMain(PedidoManagerBase owner, int id) {
		// Bound to a PedidoManagerBase rather than a PedidoItemManagerBase, so these rules apply to the order,
		// not to an item.
		owner.super(id);
		this.owner = owner;
	}

	@Override
	protected void configure() {

		addSimpleAction(100);

		// Both research settings must be true. Enabling only the mandatory-answer setting leaves
		// this condition false.
		addConditionalAction(142,
				() -> GlobalConfig.getInstance().getValue(GlobalConfig.IONV_RESEARCH_ENABLED)
						&& GlobalConfig.getInstance().getValue(GlobalConfig.IONV_RESEARCH_OBRIGA_RESPONDER_PESQUISA_PEDIDO));

		addSimpleAction(310);

		addSimpleAction(124);

		addSimpleAction(125);

		// Here 161 follows OfferManager's module state, while ItemRulesSetDiscounts gates the same
		// ID on outcomes 6 and 7.
		addConditionalAction(161, () -> OfferManager.getInstance().isModuleEnabled());

		addSimpleAction(210);

		addSimpleAction(212);

		addSimpleAction(218);

		addSimpleAction(216);

		// Evaluated against owner.getPedido() each time, so it follows the current order.
		addConditionalAction(126, () -> GiftModuleUtil.isGiftModuleEnabledFor(owner.getPedido()));

		// Actions 157 and 159 (further down) both follow the same dynamic-offers setting.
		addConditionalAction(157, () -> GlobalConfig.getInstance().getValue(GlobalConfig.IONV_ATIVAR_MODULO_OFERTAS_DINAMICAS));

		addSimpleAction(115);

		addSimpleAction(143);

		addSimpleAction(118);

		addSimpleAction(116);

		addSimpleAction(155);

		addConditionalAction(228, () -> GlobalConfig.getInstance().getValue(GlobalConfig.IONV_PED_OBRIGA_OBS_AUTORIZACAO_DESCONTO));

		addSimpleAction(229);

		addSimpleAction(147);

		addSimpleAction(123);

		addSimpleAction(234);

		addSimpleAction(204);

		addSimpleAction(209);

		addSimpleAction(206);

		addSimpleAction(106);

		addSimpleAction(137);

		addSimpleAction(168);

		addSimpleAction(138);

		// Action 215 needs only an open attendance. The next condition, for 3001, checks
		// getAttendance() for null before its later clauses dereference it, relying on &&
		// short-circuiting.
		addConditionalAction(215, () -> AttendanceManager.getInstance().isAttending());

		// Needs an open attendance whose check-in does not require the client's location
		addConditionalAction(3001, () -> AttendanceManager.getInstance().isAttending()
				&& AttendanceManager.getInstance().getAttendance() != null && ((!GlobalConfig.getInstance()
						.getValue(GlobalConfig.ION_ROTEIRO_CERCA_ELETRONICA_CHECK_IN)
				|| AttendanceManager.getInstance().getAttendance().isRemote())
				|| (AttendanceManager.getInstance().isAutomaticChecking()
						&& AttendanceManager.getInstance().getAttendance().isThereNeighbourClients())
				|| !AttendanceManager.getInstance().getAttendance().getCliente().hasCoordinates()));

		addSimpleAction(119);

		addSimpleAction(2004);

		addConditionalAction(1001, () -> RecommendationManager.isActive());

		addConditionalAction(159, () -> GlobalConfig.getInstance().getValue(GlobalConfig.IONV_ATIVAR_MODULO_OFERTAS_DINAMICAS));

		addConditionalAction(232, () -> LicenseChecks.hasLicense());

		addSimpleAction(4000);

		addSimpleAction(4001);

		addSimpleAction(4002);

	}

}
