/*
 * Minimal BaseActivity subclass whose only behaviour is reporting the screen name "TestActivity".
 */
package br.com.fentanix.ionvendas.activity;

import br.com.fentanix.ionvendas.activity.base.BaseActivity;

public class TestActivity extends BaseActivity
{
    @Override
    public String getScreenName() {
        return "TestActivity";
    }
}
