/*
 * Holds one tab's numeric id, title and fragment; the id and title are fixed at construction,
 * while setFragment can swap the fragment later.
 */
package br.com.fentanix.libraries.ionutilities.fragment;

import androidx.fragment.app.Fragment;

public class FragmentTab {

    int id;
    String title;
    Fragment fragment;

    public FragmentTab(int id, String title, Fragment fragment) {
        this.id = id;
        this.title = title;
        this.fragment = fragment;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }
}
