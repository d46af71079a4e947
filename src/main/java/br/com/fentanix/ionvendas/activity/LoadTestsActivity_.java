package br.com.fentanix.ionvendas.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import br.com.fentanix.ionvendas.R;

import java.util.HashMap;

import p.a.a.d.a;
import p.a.a.d.b_2;

@SuppressLint("Registered")
public final class LoadTestsActivity_
    extends LoadTestsActivity
    implements a, b_2
{

    private final p.a.a.d.c_2 onViewChangedNotifier_ = new p.a.a.d.c_2();

    public LoadTestsActivity_() {
        new HashMap<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        p.a.a.d.c_2 previousNotifier = p.a.a.d.c_2.c(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        p.a.a.d.c_2.c(previousNotifier);
        setContentView(R.layout.activity_load_testes);
    }

    private void init_(Bundle savedInstanceState) {
        p.a.a.d.c_2.b(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.a(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.a(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.a(this);
    }

    /**
     * Runs once the layout is set, so instrumentation starts right after onCreate.
     */
    @Override
    public void u1(a hasViews) {
        loadInstrumentations();
    }

    @Override
    public <T extends View> T v(int id) {
        return findViewById(id);
    }

}
