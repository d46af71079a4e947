/*
 * Message inbox screen: a swipeable pager of message lists with tabs, a compose button and an undo
 * bar for deletions. setupMessageBus registers a broadcast receiver for message events and wires
 * the pager, tabs and button. A deletion goes through showUndo, which records the fragment, then
 * through onExecute (delete) or onUndo (reload) on that fragment. onResume and the navdrawer event
 * both re-run updateNavigationClick. onDestroy dismisses the undo bar and unregisters the
 * receiver.
 */
package br.com.fentanix.ionvendas.activity.mensagem;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.base.BaseDrawerActivity;
import br.com.fentanix.ionvendas.dialog.ErrorDialog;
import br.com.fentanix.ionvendas.fragment.mensagem.MensagemRecebidaBaseFragment;
import br.com.fentanix.ionvendas.permissions.PermissionsManager;
import br.com.fentanix.ionvendas.messages.MessagesManager;
import br.com.fentanix.ionvendas.settings.GlobalConfig;
import br.com.fentanix.ionvendas.adapter.message.MessagePagerAdapter;
import br.com.fentanix.ionvendas.util.UnreadMessagesCheck;
import br.com.fentanix.ionvendas.util.UndoOperationUtil;
import br.com.fentanix.libraries.ionmodules.PagerSlidingTabStrip;
import br.com.fentanix.libraries.ionutilities.Logger;
import br.com.fentanix.libraries.ionviews.ViewPagerIon;
import br.com.fentanix.libraries.ionviews.widgets.TypefaceHelper;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.events.broadcast.BroadcastManager;
import app.events.broadcast.ReceiverCallback;

@SuppressLint("Registered")
public class MensagensActivity
  extends BaseDrawerActivity
  implements UndoOperationUtil.UndoListener<String>
{
  CoordinatorLayout coordinatorLayout;
  FloatingActionButton fab;
  private app.events.broadcast.EventReceiver messageReceiver;
  /**
   * The fragment from the most recent showUndo call. onExecute and onUndo act on it and do nothing
   * while it is null.
   */
  private MensagemRecebidaBaseFragment messagesFragment;
  MessagePagerAdapter pagerAdapter;
  PagerSlidingTabStrip tabStrip;
  protected UndoOperationUtil<String> undoBar;
  ViewPagerIon viewPager;
  
  /**
   * Uses viewPager, tabStrip and fab, so those fields must be set before this runs.
   */
  void setupMessageBus()
  {
    initDrawerActivity();
    setToolbarElevation2(0.0F);
    app.events.broadcast.EventReceiver eventReceiver = BroadcastManager.newReceiver();
    eventReceiver.addAction("ON_MESSAGE_CREATED");
    eventReceiver.addAction("ON_MESSAGE_CREATING_EXCEPTION");
    eventReceiver.addAction("ON_MESSAGE_UPDATE_UI_NAVDRAWER");
    eventReceiver.setTag("mensagens_activity");
    eventReceiver.setCallback(new ReceiverCallback()
    {
      @Override
      public void onEvent(Context context, app.events.broadcast.BroadcastEvent event)
      {
        String action = event.getAction();
        // Maps the broadcast action to a branch index; -1 when unknown
        int branch = -1;
        // Each hash test is paired with equals on its string, so an action that only shares a hash
        // code still ends in branch -1 and is ignored.
        int actionHash = action.hashCode();
        if (actionHash != -1250007865)
        {
          if (actionHash != 211233761)
          {
            if ((actionHash == 642590736) && (action.equals("ON_MESSAGE_CREATED"))) {
              branch = 0;
            }
          }
          else if (action.equals("ON_MESSAGE_CREATING_EXCEPTION")) {
            branch = 1;
          }
        }
        else if (action.equals("ON_MESSAGE_UPDATE_UI_NAVDRAWER")) {
          branch = 2;
        }
        switch (branch)
        {
        default: 
          return;
        case 2: 
          MensagensActivity.this.updateNavigationClick();
          return;
        case 1: 
          // The "Exception" extra must hold an Exception; any other type fails the cast with
          // ClassCastException.
          ErrorDialog.showException(MensagensActivity.this, (Exception)event.getExtras().get("Exception"));
          return;
        case 0: 
          EnviarMensagemActivity_.builder(MensagensActivity.this).withOrigin("mensagens_activity").start();
        }
      }
    });
    this.messageReceiver = eventReceiver;
    // Registered against the application object instead of this activity. That is why onDestroy
    // has to unregister it explicitly.
    BroadcastManager.getInstance().register(IonApplication.getInstance(), this.messageReceiver);
    this.pagerAdapter = new MessagePagerAdapter(this, getSupportFragmentManager());
    this.viewPager.setAdapter(this.pagerAdapter);
    // Converts 4dp to pixels and truncates to int. At density 1.5 it gives 6.0, so 6 px; at
    // density 2.0 it gives 8 px.
    int pageMargin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4.0F, getResources().getDisplayMetrics());
    this.viewPager.setPageMargin(pageMargin);
    this.viewPager.setKeepAllPages(true);
    this.tabStrip.setTypeface(TypefaceHelper.getSecondaryTypeface(this), Typeface.NORMAL);
    this.tabStrip.setViewPager(this.viewPager);
    // Without the MESSAGE_401 permission the button is not shown here and keeps its layout
    // visibility.
    if (PermissionsManager.getInstance().isAllowed(PermissionsManager.MESSAGE_401)) {
      this.fab.show();
    }
  }
  
  void onRefresh()
  {
    refreshMessages();
  }
  
  public void cancelUndo()
  {
    if (this.undoBar != null) {
      this.undoBar.dismiss();
    }
  }
  
  @Override
  public int getAccountBackgroundColor()
  {
    return R.color.color_theme_mensagens;
  }
  
  @Override
  public int getStatusBarColor()
  {
    return R.color.color_theme_mensagens_select;
  }
  
  @Override
  public String getScreenName()
  {
    return "MensagensActivity";
  }
  
  @Override
  public int getToolbarColor()
  {
    return R.drawable.bkg_color_mensagens;
  }
  
  public boolean isUndoPending()
  {
    return (this.undoBar != null) && (this.undoBar.isShowing());
  }
  
  public void refreshMessages()
  {
    try
    {
      MessagesManager.getInstance().createMessage("mensagens_activity");
      return;
    }
    catch (Exception e)
    {
      Logger.error(this.tag, e.getMessage(), e.getCause());
    }
  }
  
  @Override
  public void onExecute(String messageId)
  {
    if (this.messagesFragment != null) {
      this.messagesFragment.deleteMessage(messageId);
    }
  }
  
  @Override
  public void onUndo(String messageId)
  {
    if (this.messagesFragment != null) {
      this.messagesFragment.reloadAdapter();
    }
  }
  
  public void bounceFirstTab()
  {
    // Tab index 0; the bounce starts after a 300 ms delay. bounceSecondTab does the same for index
    // 1.
    View tabView = this.tabStrip.getTabView(0);
    YoYo.with(Techniques.Bounce).delay(300L).playOn(tabView);
  }
  
  public void bounceSecondTab()
  {
    View tabView = this.tabStrip.getTabView(1);
    YoYo.with(Techniques.Bounce).delay(300L).playOn(tabView);
  }
  
  public void showUndo(MensagemRecebidaBaseFragment fragment, String messageId)
  {
    // The fragment is overwritten on every call, so the latest caller's fragment handles the
    // execute or undo.
    this.messagesFragment = fragment;
    // The bar is created once and reused; later calls only show it again with a new id.
    if (this.undoBar == null) {
      this.undoBar = new UndoOperationUtil<>(this, this.coordinatorLayout, R.string.mensagem_excluida, this);
    }
    this.undoBar.showWithData(messageId);
  }
  
  public void updateNavigationClick()
  {
    if (initToolbar() != null) {
      // The drawer click is removed only when the config value equals "G" and an unread-messages
      // block reason exists. Otherwise, tapping navigation opens the drawer from the start edge.
      if ((GlobalConfig.getInstance().getValue(GlobalConfig.ION_BLOQUEAR_INICIO_PED_SE_MENSAGENS_NAO_LIDAS).equals("G")) && (UnreadMessagesCheck.getUnreadMessagesBlockReason() != null)) {
        initToolbar().setNavigationOnClickListener(null);
      } else {
        initToolbar().setNavigationOnClickListener(view -> getDrawerLayout().openDrawer(Gravity.START));
      }
    }
  }
  
  @Override
  protected void onDestroy()
  {
    // Dismisses a pending undo bar before teardown.
    cancelUndo();
    // Unregistered only if isRegistered() reports true, and the field is then cleared so it is never
    // unregistered twice.
    if ((this.messageReceiver != null) && (this.messageReceiver.isRegistered() == true))
    {
      BroadcastManager.getInstance().unregister(IonApplication.getInstance(), this.messageReceiver);
      this.messageReceiver = null;
    }
    super.onDestroy();
  }
  
  @Override
  public void onResume()
  {
    super.onResume();
    // Re-applied on every resume, so the navigation click matches the config and unread state at
    // that moment.
    updateNavigationClick();
  }
}
