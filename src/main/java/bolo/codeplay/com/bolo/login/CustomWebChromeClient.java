/*
 * WebView chrome client that suppresses page console output. It answers JavaScript dialogs,
 * new-window requests and file-chooser requests by returning true, which tells the WebView this
 * client has handled them. Only the alert handler resolves its JsResult, and custom views keep the
 * default behavior.
 */
package bolo.codeplay.com.bolo.login;

import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class CustomWebChromeClient extends WebChromeClient {

	@Override
	public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
		// Returning true marks each console message as handled, so the WebView does not log it.
		return true;
	}

	@Override
	public void onShowCustomView(View view, CustomViewCallback callback) {
		super.onShowCustomView(view, callback);
	}

	@Override
	public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
		// Returning true claims the window request, but resultMsg is never sent, so no new WebView
		// is attached.
		return true;
	}
	
	@Override
	public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
		
		// The alert is confirmed at once, so the page's script continues without any dialog being
		// shown.
		result.confirm();
		return true;
	}

	@Override
	public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
		// Returning true here and in the confirm and prompt handlers means the client owns the
		// result. None of them calls confirm or cancel on it.
		return true;
	}
	
	@Override
	public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
		return true;
	}
	
	@Override
	public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
		return true;
	}

	@Override
	public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
		// The request is claimed, but filePathCallback is never invoked, so no file is returned to
		// the page.
		return true;
	}

}
