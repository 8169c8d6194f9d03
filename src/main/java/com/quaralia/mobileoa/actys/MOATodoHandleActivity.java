package com.quaralia.mobileoa.actys;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaralia.frame.core.controls.IconClickListener;
import com.quaralia.frame.zxjg.R;
import com.quaralia.mobileoa.action.MOADianJuAction;
import com.quaralia.mobileoa.frgs.MOATodoOperateMenu;
import com.quaralia.mobileoa.utils.MOABaseInfo;
import com.quaralia.webloader.BaseWebLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 待办办理：手写签批意见，操作菜单（签批、附件）
 */
public class MOATodoHandleActivity extends MOABaseActivity implements MOADianJuAction.dianjuOperateAct,
        IconClickListener {

    TextView tvOpinion;
    MOADianJuAction dianJuAction;
    MOATodoOperateMenu operateMenu;
    View dianjuView;
    /**
     * Starts at 8 and cycles through 12, 4 and back to 8 on each SetStats event.
     */
    int penWidth = 8;
    /** 签批意见：手写的字、空格和换行 */
    List<String> opinion = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.moa_todo_handle);
        getNbBar().setNBTitle("待办办理");
        getNbBar().nbRightText.setText("操作");
        getNbBar().nbRightText.setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.tvTodoHandleTitle)).setText(getIntent().getStringExtra("TodoTitle"));
        tvOpinion = (TextView) findViewById(R.id.tvOpinion);
        // This activity receives the handwriting events through the dianjuOperateAct interface.
        dianJuAction = new MOADianJuAction(this, null);
        dianjuView = dianJuAction.getView();
        ((LinearLayout) findViewById(R.id.llDianju)).addView(dianjuView);
        // The menu is anchored at the right text button, and its icon taps come back to iconClick.
        operateMenu = new MOATodoOperateMenu(this, getNbBar().nbRightText, new String[]{"签批", "附件"}, this);
    }

    @Override
    public void onNBRight() {
        operateMenu.showOrDismiss();
    }

    @Override
    public void iconClick(int position) {
        // Position 0 toggles the handwriting view; any other position opens attachments.
        if (position == 0) {
            // 签批：显示或收起手写栏
            dianjuView.setVisibility(dianjuView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        } else {
            Intent intent = new Intent(this, BaseWebLoader.class);
            intent.putExtra("PAGE_TITLE", "附件");
            intent.putExtra("PAGE_URL", MOABaseInfo.getPlatformURL() + "/todo/attach.html?TodoGuid="
                    + getIntent().getStringExtra("TodoGuid"));
            startActivity(intent);
        }
    }

    @Override
    public void OperatedjContentView(int operateType, HashMap<String, Object> params) {
        switch (operateType) {
            case MOADianJuAction.OperateType_Write:
                // The written node comes from the "node" parameter.
                opinion.add((String) params.get("node"));
                break;
            case MOADianJuAction.OperateType_Space:
                opinion.add(" ");
                break;
            case MOADianJuAction.OperateType_Enter:
                opinion.add("\n");
                break;
            case MOADianJuAction.OperateType_Delete:
                // Delete on an empty opinion does nothing.
                if (opinion.size() > 0) {
                    opinion.remove(opinion.size() - 1);
                }
                break;
            case MOADianJuAction.OperateType_Clean:
                opinion.clear();
                break;
            case MOADianJuAction.OperateType_WriteStats:
                // WriteStats and CatStats only enable or disable tvOpinion, though the text below
                // is still redrawn.
                tvOpinion.setEnabled(true);
                break;
            case MOADianJuAction.OperateType_CatStats:
                tvOpinion.setEnabled(false);
                break;
            case MOADianJuAction.OperateType_SetStats:
                // 笔宽在 4、8、12 之间切换
                penWidth = penWidth % 12 + 4;
                dianJuAction.setPen(penWidth, Color.BLACK);
                // Returns early because the opinion is unchanged, so no redraw is needed.
                return;
        }
        // 手写的字以笔形符号显示
        StringBuilder text = new StringBuilder();
        for (String node : opinion) {
            // Spaces and newlines are kept and every written node shows as ✎, so [a, " ", b, "\n"]
            // renders as "✎ ✎\n".
            text.append(" ".equals(node) || "\n".equals(node) ? node : "\u270E");
        }
        tvOpinion.setText(text);
    }
}
