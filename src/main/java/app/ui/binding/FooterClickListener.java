package app.ui.binding;

import android.view.View;

/**
 * Every tap sends OPEN_IN_EXTERNAL_BROWSER, the same action OpenExternalBrowserCoroutine sends.
 */
public final class FooterClickListener implements View.OnClickListener {
    public final BrowserControlViewModel controller;

    public FooterClickListener(BrowserControlViewModel controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(View view) {
        this.controller.actions.send(BrowserControlViewModel.BrowserControlAction.OPEN_IN_EXTERNAL_BROWSER);
    }
}
