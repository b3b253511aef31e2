/*
 * Lists settings entries (FoundModule) in a MultiSectionAdapter made of one section with one
 * delegate, so every item uses the same row layout. Each row shows a title and icon, with GIFs
 * loaded through HallImageLoader and other icons through HallFrescoImageLoader. The item's
 * position selects its divider image and hides the divider on the last row of two. A click
 * forwards the module to the SettingsClickListener and logs an event with the 1-based position.
 */
package com.uc108.mobile.gamecenter.profilemodule.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cymevo.m.widgets.recyclerview.CustomRecyclerView;
import com.cymevo.m.widgets.recyclerview.adapter.MultiSectionAdapter;
import com.cymevo.m.widgets.recyclerview.delegate.ItemViewDelegate;
import com.cymevo.m.widgets.recyclerview.section.Section;
import com.cymevo.m.widgets.recyclerview.viewholder.BaseViewHolder;
import com.uc108.ctimageloader.HallFrescoImageLoader;
import com.uc108.ctimageloader.HallImageLoader;
import com.uc108.ctimageloader.listener.CtControllerListener;
import com.uc108.ctimageloader.model.CtImageSize;
import com.uc108.ctimageloader.view.CtSimpleDraweView;
import com.uc108.mobile.api.profile.bean.FoundModule;
import com.uc108.mobile.basecontent.utils.EventUtil;
import com.uc108.mobile.gamecenter.profilemodule.R;
import com.uc108.mobile.gamecenter.profilemodule.listener.SettingsClickListener;
import com.uc108.mobile.gamecenter.profilemodule.ui.SettingsActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SettingsAdapter extends MultiSectionAdapter {
    private Context context;
    private SettingsClickListener mSettingsClickListener;
    private CustomRecyclerView mRecyclerView;
    private View footView;
    private Section<FoundModule> section;
    private List<FoundModule> foundModuleList;

    /**
     * The activity is stored as the SettingsClickListener that receives row clicks.
     */
    public SettingsAdapter(Context context, SettingsActivity settingsClickListener, CustomRecyclerView recyclerView) {
        this.context =context;
        this.mSettingsClickListener=settingsClickListener;
        this.mRecyclerView =recyclerView;

    }

    /**
     * getItemCount reads foundModuleList directly, so this must be called with a non-null list
     * before the RecyclerView asks for items.
     */
    public void setData(List<FoundModule> menu) {
        this.foundModuleList =menu;
        initDelegate();
        notifyDataSetChanged();
    }


    private void initDelegate() {
        //delegate list
        getSectionManager().clearSectionList();
        section = new Section<>(foundModuleList);
        section.getItemViewDelegateManager().addDelegate(new ItemViewDelegate() {
            @Override
            public BaseViewHolder createHolderView(ViewGroup parent) {
                LayoutInflater inflater = LayoutInflater.from(context);
                View itemView = inflater.inflate(R.layout.item_settings_recyclerview, parent, false);
                return new MyViewHolder(itemView);
            }

            // Matches every item, so there is a single view type.
            @Override
            public boolean isViewTypeMatch(Object item, int position) {
                return true;
            }
        });
        getSectionManager().addSection(section);
    }

    /**
     * Counts one row per module in the current list.
     */
    @Override
    public int getItemCount() {
        return foundModuleList.size();
    }
    public class MyViewHolder extends BaseViewHolder<FoundModule> {
        CtSimpleDraweView ctSimpleDraweView;
        TextView titleTv;
        RelativeLayout parent;
        ImageView  divider;

        public MyViewHolder(View view) {
            super(view);
            ctSimpleDraweView = view.findViewById(R.id.igv_tag);
            titleTv = view.findViewById(R.id.tv_title);
            parent = view.findViewById(R.id.ll_frame);
            divider = view.findViewById(R.id.divider);
        }

        /**
         * position is the item position supplied through BaseViewHolder.
         */
        @Override
        public void onBindViewHolder(final FoundModule foundModule) {
            titleTv.setText(foundModule.menuName);
            parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mSettingsClickListener.onclick(foundModule);
                    "gamecollection_setting_click".replace("ID",String.valueOf(position+1));
                    Map<String, String> map = new HashMap<>();
                    // Logged 1-based, unlike OpsMenuAdapter's 0-based position.
                    map.put("position", String.valueOf(position + 1));
                    if (foundModule != null) {
                        map.put("menuName", foundModule.menuName);
                        map.put("menuCode", foundModule.menuCode);
                    }
                    EventUtil.onEvent(EventUtil.EVENT_GAMECOLLECTION_SETTING_CLICK, map);
                }

            });

            //偶数位
            if (position % 2 == 0) {
                // For example, positions 0, 2, 4 get the left divider and 1, 3, 5 the right one.
                divider.setImageResource(R.drawable.shape_setting_divider_left);
            } else {
                divider.setImageResource(R.drawable.shape_setting_divider_right);
            }
            //最后一行隐藏
            if (foundModuleList.size() % 2 == 0) {
                // With 6 items, positions 4 and 5 give differences of 2 and 1, so both hide.
                if (foundModuleList.size() - position <= 2) {
                    divider.setVisibility(View.INVISIBLE);
                } else {
                    divider.setVisibility(View.VISIBLE);
                }
            } else {
                // With 5 items, only position 4 gives a difference of 1, so only the last row's
                // single divider hides.
                if (foundModuleList.size() - position <= 1) {
                    divider.setVisibility(View.INVISIBLE);
                } else {
                    divider.setVisibility(View.VISIBLE);
                }
            }

            // A null iconUrl skips the GIF path and goes to the static loader.
            if (foundModule.iconUrl!=null&&foundModule.iconUrl.endsWith(".gif")) {
                if (ctSimpleDraweView.lastSetPicture == null || !foundModule.iconUrl.contains(ctSimpleDraweView.lastSetPicture)) {
                    HallImageLoader.getInstance().loadImage(ctSimpleDraweView, Uri.parse(foundModule.iconUrl), true, new CtControllerListener() {
                        @Override
                        public void onSubmit(String id, Object callerContext) {

                        }

                        @Override
                        public void onFinalImageSet(String id, CtImageSize imageSize, Animatable animatable) {

                        }

                        @Override
                        public void onFailure(String id, Throwable throwable) {
                            // Clearing lastSetPicture lets the next bind retry instead of skipping
                            // the load.
                            ctSimpleDraweView.lastSetPicture = null;
                        }

                        @Override
                        public void onRelease(String id) {

                        }

                        @Override
                        public void onIntermediateImageSet(String id, CtImageSize imageSize) {

                        }

                        @Override
                        public void onIntermediateImageFailed(String id, Throwable throwable) {

                        }
                    });
                }
            } else {
                HallFrescoImageLoader.loadImage(ctSimpleDraweView, foundModule.iconUrl);
            }
        }

    }



}
