/*
 * Shows a purple-titled screen with a list of goods fed by a ShoppingEvaluationAdaper that
 * receives this activity twice, and routes clicks through one shared onClick. A back click closes
 * the screen, and a click on a view with the evaluation_rl id opens EvaluationActivity.
 */
package com.lanlalor.variousprivilege.activity.shopping;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lanlalor.variousprivilege.BaseActivity;
import com.lanlalor.variousprivilege.R;
import com.lanlalor.variousprivilege.activity.mine.EvaluationActivity;
import com.lanlalor.variousprivilege.adapter.shopping.ShoppingEvaluationAdaper;

public class ShoppingEvaluationActivity extends BaseActivity implements View.OnClickListener{
	private TextView back_text, submit_text;
	private ListView goods_list;
	private ShoppingEvaluationAdaper adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shopping_evaluation_layout);
		setTitleBarType(R.color.text_purple);
		back_text = (TextView)findViewById(R.id.back_text);
		submit_text = (TextView)findViewById(R.id.submit_text);
		goods_list = (ListView)findViewById(R.id.goods_list);

		// The activity goes in as both constructor arguments, so the adapter gets this activity's
		// onClick along with its context.
		adapter = new ShoppingEvaluationAdaper(this, this);
		goods_list.setAdapter(adapter);

		back_text.setOnClickListener(this);
		submit_text.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.back_text:
				finish();
				break;
			// The evaluation_rl id is never looked up in this activity's own layout.
			case R.id.evaluation_rl:
				// The come_from extra carries the string shopping into the started activity's
				// intent.
				startActivity(new Intent(this, EvaluationActivity.class).putExtra("come_from", "shopping"));
				break;
			default:
				break;
		}
	}
}
