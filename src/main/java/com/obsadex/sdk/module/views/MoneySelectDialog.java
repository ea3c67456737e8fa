/*
 * Asks for a payment amount in a dialog that cannot be cancelled, then hands the typed text to a
 * MoneyCallback. Cancel always reports onCancel and closes the dialog. Confirm rejects an empty
 * field or an amount over 100000 with a toast and keeps the dialog open. setCallback should be
 * called before the player taps, because the confirm path closes the dialog only when a callback
 * is set.
 */
package com.obsadex.sdk.module.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.obsadex.sdk.framework.utils.CommonUtil;

public class MoneySelectDialog extends Dialog {


	private EditText moneyInput;
	private Button cancelButton;
	private Button confirmButton;
	private MoneyCallback callback;
	private Context context;


    public MoneySelectDialog(Context context) {
		super(context);
		this.context=context;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme is set before setContentView so the layout inflates with it. Resources are
		// looked up by name in the context's own package through getResourceId.
		getContext().setTheme(getResourceId(context,"bjskres_dialog_theme_main", "style"));
		setContentView(getResourceId(context,"bjskres_dialog_beforepay","layout"));
		
		moneyInput=findViewById(getResourceId(context,"money","id"));
		cancelButton = findViewById(getResourceId(context,"cancel","id"));
		confirmButton=findViewById(getResourceId(context,"confirm","id"));

		cancelButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(callback!=null){
                    callback.onCancel();
                }
                MoneySelectDialog.this.dismiss();
			}
		});
		
		confirmButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String moneyString=moneyInput.getText().toString();
				String tips="";
				if(TextUtils.isEmpty(moneyString)){
					tips= CommonUtil.getStringByName("bjskres_tips_pay_input_money",context);
					Toast.makeText(context,tips, Toast.LENGTH_SHORT).show();
					return;
				}

			// The limit is inclusive: 100000 passes, while 100001 shows the limit toast.
			int money=Integer.parseInt(moneyString);

			if(money>100000){
				tips=CommonUtil.getStringByName("bjskres_tips_pay_money_limit",context);
				Toast.makeText(context,tips,Toast.LENGTH_SHORT).show();
				return;
			}

				if(callback!=null){
					// The original string is passed on rather than the parsed int, so input such
					// as "050" reaches the callback unchanged.
					callback.onConfirm(moneyString);
					MoneySelectDialog.this.dismiss();
				}

			}
		});
		setCanceledOnTouchOutside(false);
		setCancelable(false);
	}
	public void setCallback(MoneyCallback callback) {
		this.callback = callback;
	}

	/**
	 * getIdentifier returns 0 when no resource of that name and type exists in the package.
	 */
	public int getResourceId(Context context, String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	public interface MoneyCallback {
		public void onConfirm(String money);
		public void onCancel();
	}

}
