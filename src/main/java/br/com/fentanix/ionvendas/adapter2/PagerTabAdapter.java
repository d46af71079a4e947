package br.com.fentanix.ionvendas.adapter2;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import br.com.fentanix.ionvendas.adapter.TabbedPagerAdapter;
import br.com.fentanix.libraries.ionexception.IonRuntimeException;
import br.com.fentanix.libraries.ionmodules.PagerSlidingTabStrip;
import br.com.fentanix.libraries.ionutilities.fragment.FragmentTab;
import br.com.fentanix.libraries.ionutilities.fragment.FragmentTabs;
import br.com.fentanix.libraries.ionviews.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter de abas em que cada página é identificada por um ID e adicionada através de {@link #addPage(int, int)}.
 */
public abstract class PagerTabAdapter extends TabbedPagerAdapter {

    private ViewPager viewPager;
    private int pageFlags;

    private FragmentTabs tabs = new FragmentTabs();

    private List<String> titles = new ArrayList<>();

    public PagerTabAdapter(Context context, FragmentManager manager, ViewPager viewPager) {
        this(context, manager, viewPager, null, null, 0);
    }

    public PagerTabAdapter(Context context, FragmentManager manager, ViewPager viewPager, int pageFlags) {
        this(context, manager, viewPager, null, null, pageFlags);
    }

    public PagerTabAdapter(Context context, FragmentManager manager, ViewPager viewPager, PagerSlidingTabStrip pagerSlidingTabStrip,
            FloatingActionButton floatingActionButton) {
        this(context, manager, viewPager, pagerSlidingTabStrip, floatingActionButton, 0);
    }

    public PagerTabAdapter(Context context, FragmentManager manager, ViewPager viewPager, PagerSlidingTabStrip pagerSlidingTabStrip,
            FloatingActionButton floatingActionButton, int pageFlags) {
        super(context, manager, pagerSlidingTabStrip, floatingActionButton, -1);

        this.viewPager = viewPager;
        // Flags are combined by addition, so they act as an OR only when the constructor flags and
        // getExtraFlags share no bits.
        this.pageFlags = pageFlags + getExtraFlags();

        // initPages runs inside the constructor, before subclass fields are initialized, so
        // addPage calls must not depend on them.
        initPages();

        // If every page is filtered out by flags, construction fails.
        if (getCount() == 0) {
            throw new IllegalStateException("Você não adicionou nenhuma página ao adapter.");
        }

        setTitles(getPageTitles());
    }

    /**
     * Adiciona uma página nova a ser utilizada pelo {@link ViewPager}.
     *
     * @return verdadeiro caso a página tenha sido adicionada.
     */
    protected final boolean addPage(int pageId, int stringId) {
        // The duplicate check runs before filtering, so even an ID that will be omitted must be
        // unique.
        if (indexOfPage(pageId) != -1) {
            throw new IllegalArgumentException("Já existe uma página com o ID \"" + pageId + "\"");
        }

        // The page ID doubles as its flag mask: with pageFlags 6, page 2 is omitted (6&2==2) but
        // page 3 is kept (6&3==2, not 3).
        if (isFlagAbsent(pageId)) {
            String title = getContext().getString(stringId);

            titles.add(title);

            final FragmentTab FragmentTab = new FragmentTab(pageId, title, null);

            tabs.add(FragmentTab);

            return true;
        }

        return false;
    }

    private boolean isFlagAbsent(int flags) {
        // A página é omitida quando todas as suas flags estão presentes em pageFlags.
        return (pageFlags & flags) != flags;
    }

    /**
     * Deve chamar o addPage quantas vezes forem necessárias.
     */
    protected abstract void initPages();

    /**
     * Deve retornar uma nova página com seu fragmento de acordo com o id.
     */
    protected abstract Fragment createPage(int pageId);

    /**
     * Retorna as flags extras somadas às flags informadas no construtor; por padrão, 0.
     */
    public int getExtraFlags() {
        return 0;
    }

    /**
     * Retorna o id da página na posição informada.
     */
    public int getPageId(int position) {
        if (position < 0 || position >= tabs.size()) {
            throw new IndexOutOfBoundsException("A posição que você está tentando acessar não é válida. Posição: " + position
                    + ", Tamanho da coleção: " + tabs.size());
        }

        return tabs.get(position).getId();
    }

    /**
     * Retorna o índice da página no adapter, ou -1 caso não exista.
     */
    public int indexOfPage(int pageId) {
        for (int i = 0; i < tabs.size(); i++) {
            if (pageId == tabs.get(i).getId()) {
                return i;
            }
        }

        return -1;
    }

    public List<String> getPageTitles() {
        return titles;
    }

    public void refreshPages() {
        for (int i = 0; i < tabs.size(); i++) {
            final FragmentTab tab = tabs.get(i);

            if (tab.getFragment() instanceof Refreshable) {
                ((Refreshable) tab.getFragment()).refresh();
            }

            // onPageBound also runs for pages whose fragment is currently null.
            onPageBound(tab.getFragment(), tab.getId());
        }
    }

    @Override
    public final Fragment getItem(int position) {
        if (position < 0 || position >= tabs.size()) {
            throw new IndexOutOfBoundsException("A posição que você está tentando acessar não é válida. Posição: " + position
                    + ", Tamanho da coleção: " + tabs.size());
        }

        FragmentTab tab = tabs.get(position);

        int pageId = tab.getId();

        // An existing fragment, such as one restored by the FragmentManager, is reused before
        // createPage is called.
        Fragment view = findFragment(viewPager, pageId);

        if (view == null) {
            view = createPage(pageId);

            if (view == null) {
                throw new IonRuntimeException("O valor de retorno da função buildItem não pode ser nulo.");
            }

            tab.setFragment(view);
        }

        return view;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The pager reattaches a fragment the FragmentManager holds (restored after a configuration
        // change, or detached when it left the pager) without calling getItem, so it is kept here.
        Object item = super.instantiateItem(container, position);

        tabs.get(position).setFragment((Fragment) item);

        return item;
    }

    public Fragment getPageFragment(int position) {
        return tabs.get(position).getFragment();
    }

    @Override
    public final int getCount() {
        return tabs.size();
    }

    @Override
    public final long getItemId(int position) {
        return getPageId(position);
    }

    @Override
    protected void onItemDestroyed(ViewGroup container, int position, Object object) {
        // Clears only the cached reference; the tab stays in the list, so getItem can recreate it
        // later.
        final FragmentTab tab = tabs.get(position);

        tab.setFragment(null);
    }

    /**
     * Invocado por {@link #refreshPages()} para cada página.
     */
    protected void onPageBound(Fragment view, int pageId) {
        // Do nothing.
    }

    /**
     * Permite o refresh de um pager tab.
     */
    public interface Refreshable {
        void refresh();
    }

}
