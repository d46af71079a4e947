/*
 * Keeps a sliding window of catalog pages in memory, indexed globally across every section of one
 * catalog. init numbers each section's pages into one contiguous range, sizes an array to the
 * total and loads the starting section. setCurrentPageIndex loads a neighbouring section when the
 * index reaches an edge of the loaded window. When the index crosses into another section, it
 * clears sections two or more away and reloads the new current one. Listener updates are posted as
 * runnables on the main looper, and init must run first because it reads sections and pages on the
 * calling thread.
 */
package br.com.fentanix.ionvendas.util.catalog;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.bll.CatalogPageBll;
import br.com.fentanix.ionvendas.bll.CatalogSectionBll;
import br.com.fentanix.ionvendas.entity.Catalog;
import br.com.fentanix.ionvendas.entity.CatalogPage;
import br.com.fentanix.ionvendas.entity.CatalogSection;
import br.com.fentanix.ionvendas.util.log.ErrorLogger;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class PageTracker implements Serializable {

    /**
     * Position of sessaoAtual within sections; the neighbour lookups in setCurrentPageIndex count
     * from it.
     */
    private int sectionIndex;
    /**
     * Inclusive global bounds of the pages held in paginas; slots outside this window are null or
     * have been cleared.
     */
    private int loadedFirstPage;
    private int loadedLastPage;

    private Catalog catalog;
    private ArrayList<CatalogSection> sections;
    private CatalogSection sessaoAtual;
    private CatalogPage[] paginas;

    /**
     * -1 means no page is selected yet, so the first setCurrentPageIndex call from init never
     * takes the same-index early return.
     */
    private int paginaAtual = -1;
    /**
     * Handler and listener are transient: readObject makes a new handler, and the listener stays
     * null after deserialization until setListener.
     */
    private transient Handler handler;
    private transient Listener listener;

    public PageTracker() {
        this.handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Deserialization skips the constructor, so without this line handler would stay null and
     * every notify call would throw.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        this.handler = new Handler(Looper.getMainLooper());
    }

    private void checkInitialized() {
        if (catalog == null || sessaoAtual == null) {
            throw new IllegalStateException("You must call init(catalog, section) first of all and it must not be on main thread.");
        }
    }

    /**
     * Copies newPages into paginas[from..to], inclusive at both ends; the list size must equal to
     * - from + 1, so from 3 and to 7 needs five pages. loadPages returns an empty list on failure,
     * so a failed load ends here in IllegalArgumentException, as does a section whose stored page
     * count differs from the pages loaded.
     */
    private void fillPages(List<CatalogPage> newPages, int from, int to) {
        if (from < 0 || to >= paginas.length) {
            throw new IndexOutOfBoundsException("From or to parameters are invalid. From = " + from + ", To = " + to + ", Array length = " + paginas.length);
        } else if ((to + 1 - from) != newPages.size()) {
            throw new IllegalArgumentException("Size of newPages is not valid to the gap between from and to.");
        }

        for (int i = 0, k = from; k <= to; i++, k++) {
            paginas[k] = newPages.get(i);
        }
    }

    /**
     * Reads one section's pages for the current catalog. On any exception it shows the message in
     * a long toast via the application's main handler and returns an empty list instead of
     * throwing.
     */
    private List<CatalogPage> loadPages(String sectionID) {
        List<CatalogPage> catalogPages = new ArrayList<>();
        try (CatalogPageBll catalogPageBll = new CatalogPageBll()) {
            catalogPages = catalogPageBll.listCatalogPages(catalog.getCatalogId(), sectionID);
        } catch (final Exception ex) {
            IonApplication.getInstance().getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(IonApplication.getInstance(), ex.getMessage(), Toast.LENGTH_LONG).show();
                }
            });
        }

        return catalogPages;
    }

    private void clearPages(int from, int to) {
        if (from < 0 || to > paginas.length) {
            throw new IndexOutOfBoundsException("From or to parameters are invalid. From = " + from + ", To = " + to + ", Array length = " + paginas.length);
        }

        for (int i = from; i <= to; i++) {
            paginas[i] = null;
        }
    }

    /**
     * Passes no title, so only onPagesUpdated fires.
     */
    private void notifyPagesChanged() {
        notifyUpdate(null);
    }

    private void notifyUpdate(String title) {
        // The runnable reads paginas and paginaAtual when it runs on the main looper, not when it
        // is posted, so it sees the tracker's state at that moment; it does nothing while no
        // listener is set.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onPagesUpdated(paginas, paginaAtual);

                    if (!TextUtils.isEmpty(title)) {
                        listener.onTitleUpdated(title, paginaAtual);
                    }
                }
            }
        });
    }

    /**
     * from and to are inclusive global indexes, and they are captured as finals so they keep their
     * values from posting time.
     */
    private void notifyPagesRemoved(final int from, final int to) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onPagesRemoved(from, to);
                }
            }
        });
    }

    // Public methods

    public Catalog getCatalog() {
        return catalog;
    }

    public CatalogSection getSection() {
        return sessaoAtual;
    }

    public CatalogPage getCurrentPage() {
        return paginas[paginaAtual];
    }

    public int getCurrentPageIndex() {
        return paginaAtual;
    }

    public CatalogPage[] getPages() {
        return paginas;
    }

    /**
     * Gives the position within the current section over its page count; for a section spanning
     * 3..7 with paginaAtual 5 it returns "3 de 5".
     */
    public String getPageLabel() {
        int numPaginaSessao = paginaAtual - getSection().getFirstPageIndex() + 1;
        return numPaginaSessao + " de " + getSection().getCountPages();
    }

    /**
     * Sections are listed on the calling thread, and a listing failure is only logged.
     * initialPage, when given, is a global index; null starts at the first page of the section.
     */
    public void init(Catalog catalog, CatalogSection initialSection, Integer initialPage) {
        this.catalog = catalog;
        this.sessaoAtual = initialSection;

        try (CatalogSectionBll catalogSectionBll = new CatalogSectionBll()) {
            this.sections = (ArrayList<CatalogSection>) catalogSectionBll.listCatalogSections(catalog.getCatalogId(), null);
        } catch (Exception ex) {
            ErrorLogger.logException(ex);
        }

        // Assign each section its range of global page indexes
        int countPages = 0;
        // Example: sections of 3, 5 and 2 pages get the ranges 0..2, 3..7 and 8..9, and paginas
        // gets length 10.
        for (int i = 0; i < sections.size(); i++) {
            CatalogSection section = sections.get(i);

            section.setFirstPageIndex(countPages);

            countPages += section.getCountPages();

            section.setLastPageIndex(countPages - 1);

            // Replaces the passed section with the matching list instance, because only list
            // instances carry the computed indexes; if nothing matches, sectionIndex keeps its
            // previous value.
            if (section.equals(sessaoAtual)) {
                this.sessaoAtual = section;
                this.sectionIndex = i;
            }
        }

        this.paginas = new CatalogPage[countPages];

        List<CatalogPage> pages = loadPages(sessaoAtual.getSectionId());

        // The loaded window starts as exactly the initial section.
        this.loadedFirstPage = sessaoAtual.getFirstPageIndex();
        this.loadedLastPage = sessaoAtual.getLastPageIndex();

        fillPages(pages, sessaoAtual.getFirstPageIndex(), sessaoAtual.getLastPageIndex());

        if (initialPage != null) {
            setCurrentPageIndex(initialPage);
        } else {
            setCurrentPageIndex(sessaoAtual.getFirstPageIndex());
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Throws IllegalStateException before init and IndexOutOfBoundsException outside 0..length-1;
     * an unchanged index returns without loading or notifying. The two edge checks below run with
     * the old sectionIndex, before any section switch.
     */
    public void setCurrentPageIndex(int newPageIndex) {
        checkInitialized();
        if (newPageIndex == this.paginaAtual)
            return;

        if (newPageIndex >= 0 && newPageIndex < paginas.length) {
            this.paginaAtual = newPageIndex;

            boolean shouldNotify = false;

            // Reached the first loaded page: load the previous section
            if (newPageIndex == loadedFirstPage && this.sectionIndex - 1 >= 0) {
                // Example with ranges 0..2, 3..7 and 8..9, a window of 3..7 and section 1 current:
                // moving to 3 loads section 0, so the window becomes 0..7 and the section stays
                // the same. If the window start equals the previous section's last page, the
                // section before that one is loaded instead, when it exists.
                CatalogSection proximaSessao = sections.get(sectionIndex - 1);
                if (this.loadedFirstPage == proximaSessao.getLastPageIndex()) {
                    if ((this.sectionIndex - 2) >= 0) {
                        proximaSessao = sections.get(sectionIndex - 2);
                    }
                }

                this.loadedFirstPage = proximaSessao.getFirstPageIndex();
                List<CatalogPage> newPages = loadPages(proximaSessao.getSectionId());
                fillPages(newPages, proximaSessao.getFirstPageIndex(), proximaSessao.getLastPageIndex());

                shouldNotify = true;
            }

            // Reached the last loaded page: load the next section
            if (newPageIndex == loadedLastPage && this.sectionIndex < sections.size() - 1) {
                // Mirrors the previous-section step at the high end: the following section's pages
                // are filled in and loadedLastPage moves to its last index.
                CatalogSection proximaSessao = sections.get(sectionIndex + 1);
                if (this.loadedLastPage == proximaSessao.getFirstPageIndex()) {
                    if ((this.sectionIndex + 2) < (sections.size() - 1)) {
                        proximaSessao = sections.get(sectionIndex + 2);
                    }
                }

                this.loadedLastPage = proximaSessao.getLastPageIndex();

                List<CatalogPage> newPages = loadPages(proximaSessao.getSectionId());
                fillPages(newPages, proximaSessao.getFirstPageIndex(), proximaSessao.getLastPageIndex());

                shouldNotify = true;
            }

            // Moved into another section: release sections two or more away and load the new one
            if (newPageIndex < sessaoAtual.getFirstPageIndex() || newPageIndex > sessaoAtual.getLastPageIndex()) {
                // Scans linearly for the section whose range holds the new index.
                for (int i = 0; i < sections.size(); i++) {
                    CatalogSection ct = sections.get(i);
                    if (newPageIndex >= ct.getFirstPageIndex() && newPageIndex <= ct.getLastPageIndex()) {
                        sessaoAtual = ct;
                        this.sectionIndex = i;
                        break;
                    }
                }

                // Example with ranges 0..2, 3..7, 8..9 and 10..12 and a window of 0..9: moving to
                // 8 makes section 2 current, clears 0..2, reports it removed and moves
                // loadedFirstPage to 3. No section lies two past it, so nothing is cleared at the
                // high end.
                if (this.sectionIndex - 2 >= 0) {
                    CatalogSection proximaSessao = sections.get(sectionIndex - 2);
                    if (this.loadedFirstPage <= proximaSessao.getFirstPageIndex()) {
                        clearPages(this.loadedFirstPage, proximaSessao.getLastPageIndex());
                        notifyPagesRemoved(this.loadedFirstPage, proximaSessao.getLastPageIndex());
                        this.loadedFirstPage = proximaSessao.getLastPageIndex() + 1;
                    }
                }

                if (this.sectionIndex + 2 < sections.size()) {
                    CatalogSection proximaSessao = sections.get(sectionIndex + 2);
                    if (this.loadedLastPage >= proximaSessao.getLastPageIndex()) {
                        clearPages(proximaSessao.getFirstPageIndex(), this.loadedLastPage);
                        notifyPagesRemoved(proximaSessao.getFirstPageIndex(), this.loadedLastPage);
                        this.loadedLastPage = proximaSessao.getFirstPageIndex() - 1;
                    }
                }

                // The new current section is reloaded even when it was already inside the window.
                List<CatalogPage> newPages = loadPages(sessaoAtual.getSectionId());
                fillPages(newPages, sessaoAtual.getFirstPageIndex(), sessaoAtual.getLastPageIndex());

                shouldNotify = true;
            }

            // One refresh covers all three steps, and it is posted after any removal runnables on
            // the same handler, so the listener sees removals first.
            if (shouldNotify) {
                notifyPagesChanged();
            }
        } else {
            throw new IndexOutOfBoundsException("The page index informed is not valid. NewPageIndex = " + newPageIndex + ", Count pages = " + paginas.length);
        }
    }

    /**
     * Receives tracker events on the main looper; from, to and positions are global page indexes.
     */
    public interface Listener {

        void onPagesRemoved(int from, int to);

        /**
         * Called only when an update carries a non-empty title.
         */
        void onTitleUpdated(String title, int position);

        /**
         * newPages is the tracker's own array, with null in slots that are not loaded.
         */
        void onPagesUpdated(CatalogPage[] newPages, int currentPagePosition);

    }

}
