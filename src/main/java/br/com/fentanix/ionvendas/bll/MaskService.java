/*
 * Loads Mask lists through a MaskDao. Each listing method funnels into queryMasks, which passes
 * type, document id, saving flag and option straight to the DAO. dispose nulls the DAO, so the
 * service can't be used after it.
 */
package br.com.fentanix.ionvendas.bll;

import br.com.fentanix.ionvendas.bll.base.AbstractDisposable;
import br.com.fentanix.ionvendas.dao.MaskDao;
import br.com.fentanix.ionvendas.entity.Mask;

import java.util.List;

public class MaskService extends AbstractDisposable {

    private MaskDao maskDao = new MaskDao();

    public List<Mask> listMasks(Mask.MaskType type, long idDocument) {
        return queryMasks(type, idDocument, false, null);
    }

    public List<Mask> listMasksWithOption(Mask.MaskType type, long idDocument, Mask.MaskOption option) {
        return queryMasks(type, idDocument, false, option);
    }

    public List<Mask> queryMasks(Mask.MaskType type, long idDocument, boolean saving, Mask.MaskOption option) {
        return maskDao.listMasks(type, idDocument, saving, option);
    }

    public List<Mask> listMasksByType(Mask.MaskType type, Mask.MaskOption option) {
        // Passes -1 as the document id, with saving false, to get the listing for the whole type.
        return listMasksWithOption(type, -1, option);
    }

    @Override
    public void dispose() {
        if (maskDao != null) {
            maskDao.dispose();
            maskDao = null;
        }
    }

}
