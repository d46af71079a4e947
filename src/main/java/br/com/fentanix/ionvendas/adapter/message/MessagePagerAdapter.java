/*
 * Backs a two-tab message pager, received and sent, with an icon for each tab. getItem creates
 * fragments lazily and caches them in an array that onCountChanged sizes. onItemDestroyed clears a
 * slot, so the next getItem for that position builds a new fragment. The received fragment gets a
 * callback that reloads the sent tab, but only while that fragment exists.
 */
package br.com.fentanix.ionvendas.adapter.message;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.adapter.TabbedPagerAdapter;
import br.com.fentanix.ionvendas.callback.RefreshListener;
import br.com.fentanix.ionvendas.fragment.mensagem.MensagemEnviadasFragment;
import br.com.fentanix.ionvendas.fragment.mensagem.MensagemRecebidaBaseFragment;
import br.com.fentanix.ionvendas.fragment.mensagem.MensagemRecebidaFragment;
import br.com.fentanix.ionvendas.fragment.mensagem.MensagemRecebidaViewFragment;
import br.com.fentanix.libraries.ionmodules.PagerSlidingTabStrip;

public class MessagePagerAdapter extends TabbedPagerAdapter implements PagerSlidingTabStrip.IconTabProvider
{
    /**
     * Index 0 is the received tab and index 1 the sent tab. getPageIconResId indexes this
     * directly, so it covers only these two positions.
     */
    private int[] tabIcons = new int[]{R.drawable.ic_action_content_inbox, R.drawable.ic_action_tab_mensagem_saida};
    /**
     * Null until onCountChanged runs. getItem and refreshFragment read it without a null check, so
     * the count must be set before either is called.
     */
    private MensagemRecebidaBaseFragment fragments[];

    public MessagePagerAdapter(final Context context, final FragmentManager fm)
    {
        super(context, fm, R.array.mensagens_view_pager_titles);
    }

    @Override
    public Fragment getItem(final int i)
    {
        if (fragments[i] == null)
        {
            // Every position other than 1 gets a received-messages fragment; position 1 is the
            // sent tab.
            if (i != 1)
            {
                final MensagemRecebidaFragment fragment = MensagemRecebidaViewFragment.builder()
                                                                                      .build();

                // Refresh the sent tab when the received tab reports a change
                fragment.setCallback(new RefreshListener()
                {
                    @Override
                    public void refresh()
                    {
                        refreshFragment(1);
                    }
                });

                fragments[i] = fragment;
            }
            else
            {
                fragments[i] = MensagemEnviadasFragment.builder()
                                                       .build();
            }
        }

        return fragments[i];
    }

    @Override
    protected void onItemDestroyed(final ViewGroup container, final int position, final Object object)
    {
        fragments[position] = null;
    }

    @Override
    protected void onCountChanged(int count)
    {
        // A new array drops all cached fragments, so each tab is rebuilt on its next getItem.
        fragments = new MensagemRecebidaBaseFragment[count];
    }

    public void refreshFragment(int position)
    {
        // Does nothing if the fragment at that position was never created or has been destroyed.
        if (fragments[position] != null)
            fragments[position].reloadAdapter();
    }

    @Override
    public int getPageIconResId(int i)
    {
        return tabIcons[i];
    }
}
