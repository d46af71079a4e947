/*
 * Maps a wallet to a drawable resource id. The wallet id "pix" gets the full or the small logo,
 * and any other id gets -1, which callers must check for.
 */
package br.com.fentanix.ionvendas.util;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.webapi.models.payments.WalletModel;

public abstract class WalletIcons {

    public static int getWalletIcon(WalletModel walletModel)
    {
        if(walletModel.getWalletId().equals("pix"))
        {
            return R.drawable.pix_logo;
        }

        return  -1;
    }

    public static int getWalletIconSmall(WalletModel walletModel)
    {
        if(walletModel.getWalletId().equals("pix"))
        {
            return R.drawable.pix_logo_small;
        }

        return  -1;
    }
}
