/*
 * Provides the handwriting toolbar that sits beside a DJContentView and turns taps and finished
 * strokes into numbered operation requests, which it sends to the hosting Context through
 * dianjuOperateAct. The constructor inflates the layout and wires the clicks. On the first
 * pre-draw of the write area it also builds a second, enlarged DJContentView that captures
 * strokes. That view's Handler reads the recognised node, resets the pad and forwards Write, Space
 * or Enter. onClick forwards the toolbar taps, and setBottomBtns keeps one of the write and browse
 * tabs enabled and the other disabled.
 */
package com.quaralia.mobileoa.action;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dianju.showpdf.DJContentView;
import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.frame.core.utils.DensityUtil;
import com.quaralia.frame.zxjg.R;
import com.quaralia.mobileoa.utils.MOABaseInfo;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.apache.http.client.ClientProtocolException;

public class MOADianJuAction implements View.OnClickListener {
    /**
     * Codes sent as operateType. Write comes only from the stroke handler. Space and Enter come
     * from both the handler and their buttons. WriteStats, CatStats, SetStats, Delete and Clean
     * come from toolbar taps.
     */
    public final static int OperateType_Write=1;
    public final static int OperateType_Space=2;
    public final static int OperateType_Enter =3;
    public final static int OperateType_WriteStats=4;
    public final static int OperateType_Delete=5;
    public final static int OperateType_CatStats=6;
    public final static int OperateType_SetStats=7;
    public final static int OperateType_Create=8;
    public final static int OperateType_Clean=9;

    /**
     * Receives every operation. It is cast from the constructor's Context, so that Context must
     * implement dianjuOperateAct or construction throws ClassCastException.
     */
    public dianjuOperateAct moperateAct = null;
    public View operationView;
    Context context;
    TextView tvWrite;
    TextView tvCat;
    TextView tvSetting;
    ImageView ivWrite;
    ImageView ivCat;
    LinearLayout linCat;
    Button btnCreate;
    Button btnClean;
    Button btnEnter;
    Button btnSpace;
    Button btnDelete;
    LinearLayout linWrite;
    LinearLayout linSetting;
    LinearLayout linWriteArea;
    LinearLayout linOperateArea;
    ImageView ivSetting;
    DJContentView contentView;
    /**
     * Stays true until the first pre-draw has added the enlarged pad, then turns false so that
     * later pre-draws do not add it again.
     */
    private boolean isAmplifyListener= true;
    private DJContentView amplifycontentView = null;
    /**
     * Points to a folder under the external storage root and ends in a slash. LoadFont hands it to
     * a content view as the font files path.
     */
    public String FontPath=Environment.getExternalStorageDirectory().getAbsolutePath()+"/fonts/";

    public interface dianjuOperateAct{
        /**
         * params is null for most toolbar taps and a map for stroke results and write starts, so
         * implementations must accept both.
         */
        void OperatedjContentView(int operateType, HashMap<String,Object>params);
    }

    public MOADianJuAction(Context mcontext, DJContentView djContentView) {
        contentView = djContentView;
        moperateAct = (dianjuOperateAct)mcontext;
        operationView = LayoutInflater.from(mcontext).inflate(R.layout.moa_todo_dianju_layout, null);
        context= mcontext;
        tvWrite = (TextView) operationView.findViewById(R.id.tvWrite);
        tvCat= (TextView) operationView.findViewById(R.id.tvCat);
        tvSetting= (TextView) operationView.findViewById(R.id.tvSetting);
        ivWrite = (ImageView) operationView.findViewById(R.id.ivWrite);
        ivCat = (ImageView) operationView.findViewById(R.id.ivCat);
        linCat = (LinearLayout) operationView.findViewById(R.id.linCat);
        btnCreate= (Button) operationView.findViewById(R.id.btncreate);
        btnClean = (Button) operationView.findViewById(R.id.btnClean);
        btnEnter = (Button) operationView.findViewById(R.id.btnEnter);
        btnSpace= (Button) operationView.findViewById(R.id.btnSpace);
        btnDelete= (Button) operationView.findViewById(R.id.btnDelete);
        linWrite = (LinearLayout) operationView.findViewById(R.id.linWrite);
        linSetting= (LinearLayout) operationView.findViewById(R.id.linSetting);
        linWriteArea = (LinearLayout) operationView.findViewById(R.id.linWriteArea);
        linOperateArea = (LinearLayout) operationView.findViewById(R.id.linOperateArea);
        // The operate area starts hidden. Choosing the write tab shows it, and choosing the browse
        // tab hides it again.
        linOperateArea.setVisibility(View.GONE);

        btnClean.setOnClickListener(this);
        btnCreate.setOnClickListener(this);
        btnEnter.setOnClickListener(this);
        btnSpace.setOnClickListener(this);
        btnDelete.setOnClickListener(this);
        linWrite.setOnClickListener(this);
        linSetting.setOnClickListener(this);
        linCat.setOnClickListener(this);

        // The listener is never removed, so only isAmplifyListener keeps the setup to a single
        // pass. Returning true lets every frame draw.
        linWriteArea.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    public boolean onPreDraw() {
                        if (isAmplifyListener)
                        {
                            if (amplifycontentView == null) {

                                WindowManager wm = (WindowManager) mcontext
                                        .getSystemService(Context.WINDOW_SERVICE);
                                int width = wm.getDefaultDisplay().getWidth();
                                // The pad spans the full display width. Its height is
                                // DensityUtil.dip2px of 200 minus 20 pixels.
                                amplifycontentView = new DJContentView(mcontext, true, width, DensityUtil.dip2px(context,200)-20, 0);
                                amplifycontentView.setPenProp(8,0);
                                // A licence lookup that fails is only printed. The pad is still
                                // given its handler and logged in.
                                try {
                                    String licok = amplifycontentView.getLicOnline(
                                            "http://www.dianju.cn:9239", MOABaseInfo.getDJUserId());
                                    System.out.println("licOK:" + licok);
                                } catch (ClientProtocolException e) {
                                    e.printStackTrace();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                amplifycontentView.setMyhandler(amplifyhandle);
                                // Logs in with the login id that MOALoginAction.setUserInfo stored
                                // in config.
                                amplifycontentView.login(FrmDBService.getConfigValue("MOAConfigKeys_LoginId"), 2, "");
                            }

                            linWriteArea.addView(amplifycontentView);
                            isAmplifyListener=false;
                        }
                        return true;
                    }
                });
    }

    public View getView()
    {
        return operationView;
    }

    public void LoadFont(DJContentView contentView)
    {
        contentView.setValue("SET_FONTFILES_PATH", FontPath);
    }

    /**
     * Only works after the first pre-draw has created amplifycontentView. Before that the field is
     * null and this call throws NullPointerException.
     */
    public void setPen(int width,int color)
    {
        amplifycontentView.setPenProp(width,color);
    }

    @Override
    public void onClick(View v) {
        // The write tab starts a new node named "Hand" followed by the 14-digit yyyyMMddHHmmss
        // time of the tap. Two taps within the same second therefore produce the same name.
        if(v == linWrite)
        {
            linOperateArea.setVisibility(View.VISIBLE);

            Date d=new Date();
            SimpleDateFormat format=new SimpleDateFormat("yyyyMMddHHmmss");
            String nodename="Hand"+format.format(d);
            HashMap<String,Object>params=new HashMap<String, Object>();
            params.put("write_nodename", nodename);
            moperateAct.OperatedjContentView(OperateType_WriteStats,params);
            setBottomBtns(v);
        }
        else if(v==linCat)
        {
            linOperateArea.setVisibility(View.GONE);
            moperateAct.OperatedjContentView(OperateType_CatStats,null);
            setBottomBtns(v);
        }
        else if(v==linSetting)
        {
            moperateAct.OperatedjContentView(OperateType_SetStats,null);
        }
        else if(v==btnCreate)
        {
            Date d=new Date();
            SimpleDateFormat format=new SimpleDateFormat("yyyyMMddHHmmss");
            String nodename="Hand"+format.format(d);
            HashMap<String,Object>params=new HashMap<String, Object>();
            params.put("write_nodename", nodename);
            moperateAct.OperatedjContentView(OperateType_WriteStats,params);
        }

        else if(v==btnClean)
        {
            moperateAct.OperatedjContentView(OperateType_Clean,null);
        }
        else if(v==btnDelete)
        {
            moperateAct.OperatedjContentView(OperateType_Delete,null);
        }
        else if(v==btnEnter)
        {
            moperateAct.OperatedjContentView(OperateType_Enter,null);
        }
        else if(v==btnSpace)
        {
            moperateAct.OperatedjContentView(OperateType_Space,null);
        }
    }


    /**
     * Disables the tab just chosen and enables the other, then swaps both icons. A disabled view
     * receives no clicks, so tapping the active tab again does nothing.
     */
    private void setBottomBtns(View v)
    {

        if(v==linWrite)
        {
            tvWrite.setEnabled(false);
            linWrite.setEnabled(false);
            linCat.setEnabled(true);
            tvCat.setEnabled(true);
            ivWrite.setImageResource(R.drawable.moa_dianju_write2);
            ivCat.setImageResource(R.drawable.moa_dianju_browse);
        }
        else
        {
            linCat.setEnabled(false);
            tvCat.setEnabled(false);
            tvWrite.setEnabled(true);
            linWrite.setEnabled(true);
            ivWrite.setImageResource(R.drawable.moa_dianju_write);
            ivCat.setImageResource(R.drawable.moa_dianju_browse2);
        }
    }

    /**
     * Handles each message posted by the enlarged pad, whatever its contents.
     */
    private Handler amplifyhandle = new Handler() {
        public void handleMessage(Message msg) {
            // The node string is read before undoAll(true) is applied to the pad, so the value
            // forwarded is the one that existed before the reset.
            String nodevalue = amplifycontentView.getNodes();

            HashMap<String,Object>params=new HashMap<String, Object>();

            amplifycontentView.undoAll(true);

            // "-1" maps to Space and "-2" maps to Enter, each sent with an empty, non-null map.
            // Any other value is sent as "node" with Write.
            if (nodevalue.equals("-1")) {
                moperateAct.OperatedjContentView(OperateType_Space,params);
            }

            else if (nodevalue.equals("-2")) {
                moperateAct.OperatedjContentView(OperateType_Enter,params);
            }

            else {
                params.put("node", nodevalue);
                moperateAct.OperatedjContentView(OperateType_Write,params);
            }

            super.handleMessage(msg);
        }
    };

}
