/*
 * Shows at most four FoundModule tiles in a RecyclerView, each with an icon and, while a red dot
 * is pending, a corner badge. GIF icons load through HallImageLoader, and their Animatable is kept
 * per view so the host can pause and resume them with stopGif and startGif. Static icons load
 * through HallFrescoImageLoader. Clicking a tile clears its badge, saves the updated module
 * through ProfileMenuManager, opens the menu and logs an analytics event with its 0-based
 * position.
 */
package com.uc108.mobile.gamecenter.profilemodule.ui.adapter;

import android.app.Activity;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.uc108.ctimageloader.HallFrescoImageLoader;
import com.uc108.ctimageloader.HallImageLoader;
import com.uc108.ctimageloader.listener.CtControllerListener;
import com.uc108.ctimageloader.model.CtImageSize;
import com.uc108.ctimageloader.view.CtSimpleDraweView;
import com.uc108.gamecenter.commonutils.utils.CollectionUtils;
import com.uc108.gamecenter.commonutils.utils.PxUtils;
import com.uc108.gamecenter.commonutils.utils.Utils;
import com.uc108.mobile.api.profile.bean.FoundModule;
import com.uc108.mobile.basecontent.utils.EventUtil;
import com.uc108.mobile.gamecenter.profilemodule.R;
import com.uc108.mobile.gamecenter.profilemodule.utils.ProfileMenuManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OpsMenuAdapter extends RecyclerView.Adapter<OpsMenuAdapter.MyViewHolder> {
    private List<FoundModule> mDatas;
    private Activity mContext;
    private LayoutInflater inflater;
    /**
     * Keyed by the icon view, so a recycled view keeps only the animatable of its most recent GIF.
     */
    private HashMap<CtSimpleDraweView, Animatable> animatableHashMap = new HashMap<>();

    public OpsMenuAdapter(Activity context) {
        mContext = context;
        inflater = LayoutInflater.from(mContext);
    }

    /**
     * A null list is ignored and leaves the current tiles in place; an equal list skips the
     * refresh, so icons are not reloaded.
     */
    public void setData(List<FoundModule> menu) {
        if (menu == null) {
            return;
        }
        boolean isSameData = false;
        try {
            // Any exception during comparison, such as a null field, leaves isSameData false and
            // forces a refresh.
            isSameData = isSameDatas(menu);
        } catch (Exception e) {
        }

        if(isSameData) {
            return;
        }

        // subList returns a view backed by the caller's list, not a copy.
        mDatas = menu.size() > 4 ? menu.subList(0, 4) : menu;

        notifyDataSetChanged();
    }

    /**
     * Compares the stored list (at most four items) with the new full list; for example, a new
     * list of six items never matches four stored ones, so it always refreshes.
     */
    private boolean isSameDatas(List<FoundModule> menu) {
        if(mDatas==null) return false;
        if(mDatas.size() != menu.size()) return false;
        for(int i = 0; i < mDatas.size(); i++) {
            FoundModule oldData = mDatas.get(i);
            FoundModule newData = menu.get(i);

            // Only menuCode, iconUrl, h5Url and businessType are compared; a change only in the
            // red-dot stamps does not trigger a refresh.
            if(!oldData.menuCode.equals(newData.menuCode)) {
                return false;
            }

            if(!oldData.iconUrl.equals(newData.iconUrl)) {
                return false;
            }

            if(!oldData.h5Url.equals(newData.h5Url)) {
                return false;
            }

            if(oldData.businessType != newData.businessType) {
                return false;
            }
        }
        return true;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = inflater.inflate(R.layout.recycler_profile_item, parent, false);
        return new MyViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        if (position >= getItemCount()) {
            return;
        }

        final FoundModule foundModule = mDatas.get(position);

        if (foundModule.iconUrl.endsWith(".gif")) {
            // Skips loading when the view's lastSetPicture is contained in the new URL, so
            // rebinding the same GIF does not reload it.
            if (holder.mImageViewIcon.lastSetPicture == null || !foundModule.iconUrl.contains(holder.mImageViewIcon.lastSetPicture)) {
                HallImageLoader.getInstance().loadImage(holder.mImageViewIcon, Uri.parse(foundModule.iconUrl), true, new CtControllerListener() {
                    @Override
                    public void onSubmit(String id, Object callerContext) {

                    }

                    // Starts the animation and records it so startGif and stopGif can reach it
                    // later.
                    @Override
                    public void onFinalImageSet(String id, CtImageSize imageSize, Animatable animatable) {
                        if (animatable != null) {
                            animatable.start();
                            animatableHashMap.put(holder.mImageViewIcon, animatable);
                        }
                    }

                    // Clearing lastSetPicture lets the next bind retry the load instead of
                    // skipping it.
                    @Override
                    public void onFailure(String id, Throwable throwable) {
                        holder.mImageViewIcon.lastSetPicture = null;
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
            HallFrescoImageLoader.loadImage(holder.mImageViewIcon, foundModule.iconUrl);
        }

        // The badge shows while the server stamp is newer than the last click; for example, stamps
        // 5 and 3 show it, and after a click sets the last-click stamp to 5 it is hidden.
        if (foundModule.redDotStamp > foundModule.redDotLastClickStamp) {
            holder.mIcCorner.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(foundModule.cornerIconUncomplete)) {
                HallFrescoImageLoader.loadAvatar(holder.mIcCorner, foundModule.cornerIconUncomplete, new CtControllerListener() {
                    @Override
                    public void onSubmit(String id, Object callerContext) {

                    }

                    // A null size leaves the badge at its layout size.
                    @Override
                    public void onFinalImageSet(final String id, final CtImageSize imageSize, Animatable animatable) {
                        if (imageSize == null) {
                            return;
                        }
                        // Posted to the view's queue, so the resize runs on a later pass of the UI
                        // thread rather than inside the loader callback.
                        holder.mIcCorner.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ViewGroup.LayoutParams params = holder.mIcCorner.getLayoutParams();
                                params.width = imageSize.width;
                                params.height = imageSize.height;
                                holder.mIcCorner.setLayoutParams(params);
                            }
                        }, 0);
                    }

                    @Override
                    public void onFailure(String id, Throwable throwable) {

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
            holder.mIcCorner.setVisibility(View.GONE);
        }
        holder.mParent.setOnClickListener(new View.OnClickListener() {
            // Uses the position captured at bind time to fetch the module.
            @Override
            public void onClick(View v) {
                FoundModule module = mDatas.get(position);
                // Only a visible badge is cleared; copying the stamp makes the comparison in
                // onBindViewHolder false on later binds, and replaceMenu saves the change as an
                // ops menu.
                if (holder.mIcCorner.getVisibility() == View.VISIBLE) {
                    module.redDotLastClickStamp = module.redDotStamp;
                    ProfileMenuManager.getInstance().replaceMenu(module, ProfileMenuManager.TYPE_OPS);
                    holder.mIcCorner.setVisibility(View.GONE);
                }
                ProfileMenuManager.getInstance().onMenuClick(module, mContext);

                Map<String, String> map = new HashMap<>();
                map.put("position", String.valueOf(position));
                map.put("menuName", module.menuName);
                map.put("menuCode", module.menuCode);
                EventUtil.onEvent(EventUtil.EVEBT_ME_BANNER_CLICK, map);
            }
        });
    }


    @Override
    public int getItemCount() {
        if (CollectionUtils.isEmpty(mDatas)) {
            return 0;
        }
        return mDatas.size();

    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        CtSimpleDraweView mImageViewIcon;
        CtSimpleDraweView mIcCorner;
        RelativeLayout mParent;

        public MyViewHolder(View view) {
            super(view);
            mImageViewIcon = view.findViewById(R.id.icon);
            mIcCorner = view.findViewById(R.id.ic_corner);
            mParent = view.findViewById(R.id.parent);
            initLayoutParams();
        }

        private void initLayoutParams() {
            // Half the screen width after 34dp, with a 168:324 height; for example, 1080px at
            // density 3 gives (1080 - 102) / 2 = 489 wide and 489 * 168 / 324 = 253.55, cut to 253
            // high.
            int width = (Utils.displayMetrics().widthPixels - PxUtils.dip2px(34)) / 2;
            double height = (double) width * 168 / 324;
            ViewGroup.LayoutParams params = mParent.getLayoutParams();
            params.width = width;
            params.height = (int) height;
            mParent.setLayoutParams(params);
        }
    }

    /**
     * Resumes every animatable recorded by GIF loads; stopGif below pauses the same set.
     */
    public void startGif() {
        for (Map.Entry<CtSimpleDraweView, Animatable> entry : animatableHashMap.entrySet()) {
            Animatable animatable = entry.getValue();
            if (animatable != null) {
                animatable.start();
            }
        }
    }

    public void stopGif() {
        for (Map.Entry<CtSimpleDraweView, Animatable> entry : animatableHashMap.entrySet()) {
            Animatable animatable = entry.getValue();
            if (animatable != null) {
                animatable.stop();
            }
        }
    }

}
