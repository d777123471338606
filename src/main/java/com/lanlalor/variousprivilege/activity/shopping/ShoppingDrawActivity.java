/*
 * Turns a list of brands passed in the intent under the key map into one block of text, one brand
 * per paragraph; the back button closes the screen.
 */
package com.lanlalor.variousprivilege.activity.shopping;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lanlalor.variousprivilege.BaseActivity;
import com.lanlalor.variousprivilege.R;
import com.lanlalor.variousprivilege.bean.BrandsBean;

import java.util.ArrayList;

public class ShoppingDrawActivity extends BaseActivity implements View.OnClickListener {
    private TextView back_text;
    private TextView info_text;
    private ArrayList<BrandsBean> brands;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleBarType(R.color.text_purple);
        setContentView(R.layout.shopping_draw_layout);
        back_text = (TextView) findViewById(R.id.back_text);
        info_text = (TextView) findViewById(R.id.info_text);
        String info = "";
        // If the extra is missing the list is null and the text stays empty.
        brands = (ArrayList<BrandsBean>) getIntent().getSerializableExtra("map");
        System.out.println("====facilityMap========" + (brands == null ? null : brands.size()));
        if (brands != null) {
            for (int i = 0; i < brands.size(); i++) {
                // Example: a brand A with description B adds the line A ：B followed by two
                // newlines.
                info += brands.get(i).getBrand_name() + " ：" + brands.get(i).getBrand_desc() + "\n\n";

            }
        }

        info_text.setText(info);
        back_text.setOnClickListener(this);

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_text:
                finish();
                break;

            default:
                break;
        }

    }


}
