/*
 * Lists the checklists returned by DatabaseHelper.selectMainList and opens ChecklistAct, either
 * for a tapped row or for a new one from the add button. Both launches use request code 0, and
 * onActivityResult reloads the list only when ChecklistAct returns RESULT_OK with that code. The
 * database is created in onCreate before the first search. The back key asks for confirmation in a
 * dialog that also holds a rectangle ad.
 */
package com.ixdetra.checklist;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.ixdetra.checklist.helper.ADHelper;
import com.ixdetra.checklist.helper.DatabaseHelper;
import com.ixdetra.checklist.helper.EnvHelper;
import com.ixdetra.checklist.vo.MainVo;

import java.util.ArrayList;

/** 첫 화면 아이템 표시 */
public class MainAct extends AppCompatActivity {
    ListView lvMain;
    ImageView ivAdd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);

        ADHelper.settingAd(this);
        ADHelper.initRectangleAd(this);
        // 데이터베이스 생성
        DatabaseHelper.createDatabase(this);

        lvMain = findViewById(R.id.lv_main);
        lvMain.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter is read back from the list on each tap because search replaces it
                // after every reload.
                MainAdapter adapter = (MainAdapter)lvMain.getAdapter();
                MainVo item = adapter.getItem(position);
                // Rows with no item are ignored.
                if (item != null) {
                    Intent intent = new Intent(MainAct.this, ChecklistAct.class);
                    // A tapped row opens its checklist in MODE_VIEW with the row's id. The add
                    // button below sends MODE_NEW with ID -1.
                    intent.putExtra("MODE", ChecklistAct.MODE_VIEW);
                    intent.putExtra("ID", item.id);
                    startActivityForResult(intent, 0);
                }
            }
        });

        ivAdd = findViewById(R.id.iv_add);
        ivAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainAct.this, ChecklistAct.class);
                intent.putExtra("MODE", ChecklistAct.MODE_NEW);
                intent.putExtra("ID", -1);
                startActivityForResult(intent, 0);
            }
        });

        search();
    }

    /** 백버튼을 클릭했을때 */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.msg_exit);

        View adsView = ADHelper.getRectangleAd(this);
        builder.setView(adsView);

        builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancelling only closes the dialog and keeps the activity open.
                dialog.cancel();
            }
        });
        builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // MainAct.super is needed because, inside the anonymous listener, super would
                // refer to the listener's class. Calling the superclass directly leaves the
                // activity instead of reopening this dialog.
                MainAct.super.onBackPressed();
            }
        });
        builder.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any other result, such as RESULT_CANCELED, leaves the current list as is.
        if (requestCode == 0 && resultCode == RESULT_OK) { // 체크리스트 화면에서 돌아오면 목록 다시 검색
            search();
        }
    }

    /** 리스트에 표시할 목록 검색 */
    private void search() {
        ArrayList<MainVo> items = DatabaseHelper.selectMainList();
        // A new adapter is built on every search, discarding the old one.
        MainAdapter mainAdapter = new MainAdapter(this, items);
        lvMain.setAdapter(mainAdapter);
    }

    private class MainAdapter extends ArrayAdapter<MainVo> {
        private ArrayList<MainVo> items;

        public MainAdapter(Context context, ArrayList<MainVo> items) {
            // Resource id 0 is passed because getView inflates its own layout and never uses the
            // default one.
            super(context, 0, items);
            this.items = items;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View itemView = inflater.inflate(R.layout.main_item, null);
            MainVo item = items.get(position);

            TextView tvTitle = itemView.findViewById(R.id.tv_title);
            tvTitle.setText(item.title);
            TextView tvRepeat = itemView.findViewById(R.id.tv_repeat);
            // Any repeat value other than the three known ones, including null, shows the
            // no-repeat label with the gray circle.
            if (EnvHelper.REPEAT_DAILY.equals(item.repeat)) {
                tvRepeat.setText(R.string.daily);
                tvRepeat.setBackgroundResource(R.drawable.shape_circle_orange);
            } else if (EnvHelper.REPEAT_WEEKLY.equals(item.repeat)) {
                tvRepeat.setText(R.string.weekly);
                tvRepeat.setBackgroundResource(R.drawable.shape_circle_green);
            } else if (EnvHelper.REPEAT_MONTHLY.equals(item.repeat)) {
                tvRepeat.setText(R.string.monthly);
                tvRepeat.setBackgroundResource(R.drawable.shape_circle_blue);
            } else {
                tvRepeat.setText(R.string.no_repeat);
                tvRepeat.setBackgroundResource(R.drawable.shape_circle_gray);
            }

            TextView tvCreated = itemView.findViewById(R.id.tv_created);
            // Keeps only the text before the first space of created, so a value holding a date and
            // a time shows just the date. A value without a space is shown whole.
            tvCreated.setText(item.created.split(" ")[0]);

            return itemView;
        }
    }
}
