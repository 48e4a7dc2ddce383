/*
 * Screen for an order's remark and invoice choice. A single isInvoice flag, flipped by the invoice
 * button, drives both the check image and whether the invoice-title box is shown. The confirm
 * button validates the input and returns the values to the calling screen as its result.
 */
package com.ellaza.tlch.app.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.tlch.R;
import com.ellaza.tlch.app.activity.BaseActivity;

/**
 * 功能：备注和发票，以"remarks"、"isInvoice"（0/1）、"invoiceHead"回传
 */
public class EditOrderOtherActivity extends BaseActivity {

	private EditText remarksEdt;
	private EditText fpInfoEdt;
	private ImageView fpImg;
	private View fpContanier;

	private int isInvoice;// 0 不要发票 1 要发票

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_order_other);
		initNav("备注与发票", true);
		initViews();
		initDatas();
	}

	@Override
	protected void initViews() {
		remarksEdt = (EditText) findViewById(R.id.EditText_con);
		fpInfoEdt = (EditText) findViewById(R.id.EditText_fpInfo);
		fpImg = (ImageView) findViewById(R.id.ImageView_fp);
		fpContanier = findViewById(R.id.ContanierFp);

		findViewById(R.id.Btn_select_fp).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Flips between 0 and 1. showInvoice must follow so that the image and the
						// box match the new value.
						isInvoice = isInvoice == 1 ? 0 : 1;
						showInvoice();
					}
				});

		TextView okBtn = (TextView) findViewById(R.id.rightBtn);
		okBtn.setText("确定");
		okBtn.setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						String head = fpInfoEdt.getText().toString().trim();
						// An invoice title is required only when an invoice is wanted; otherwise
						// the screen stays open with a message.
						if (isInvoice == 1 && head.length() == 0) {
							Toast.makeText(mContext, "请输入发票抬头",
									Toast.LENGTH_SHORT).show();
							return;
						}
						Intent data = new Intent();
						data.putExtra("remarks", remarksEdt.getText()
								.toString().trim());
						data.putExtra("isInvoice", isInvoice);
						// Without an invoice the title is sent as an empty string, even if text
						// was typed into the hidden box.
						data.putExtra("invoiceHead", isInvoice == 1 ? head : "");
						setResult(RESULT_OK, data);
						finish();
					}
				});
	}

	@Override
	protected void initDatas() {
		// Every opening starts with no invoice, because no earlier choice is read from the intent.
		isInvoice = 0;
		showInvoice();
	}

	private void showInvoice() {
		fpImg.setImageResource(isInvoice == 1 ? R.drawable.fp_sel
				: R.drawable.fp_unsel);
		fpContanier.setVisibility(isInvoice == 1 ? View.VISIBLE : View.GONE);
	}
}
