package com.ct108.sdk.identity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.ct108.sdk.CT108SDKManager;
import com.tencent.tinker.lib.tinker.Tinker;
import com.tencent.tinker.loader.shareutil.ShareConstants;
import com.uc108.gamecenter.commondata.CtGlobalDataCenter;
import com.uc108.mobile.tcy.userlibrary.UserApi;
import com.uc108.mobile.tcy.userlibrary.UserInfo;
import com.uc108.mobile.tcy.userlibrary.UserUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class Ct108UserUtilsTest {

    @Test
    public void savedAccountsNewestFirstAtMostEightKeptAcrossARestart() {
        Application app = RuntimeEnvironment.getApplication();
        CtGlobalDataCenter.applicationContext = app;
        // The hall installs Tinker before UserUtils loads its library through it; here patching is off.
        if (!Tinker.isTinkerInstalled()) {
            Tinker tinker = new Tinker.Builder(app).tinkerFlags(ShareConstants.TINKER_DISABLE).build();
            Tinker.create(tinker);
            tinker.install(null);
        }
        CT108SDKManager.getInstance().initPlugin(app);
        UserApi.init(app);

        // A fresh install: no SDK cache file, nothing saved in the game-center store.
        Ct108UserUtils.init();
        // Nothing has been saved yet, so there is no last user.
        assertNull(Ct108UserUtils.getLastUserInfo());

        for (int i = 1; i <= 9; i++) {
            // user9 has bound no phone; user1's password is not to be remembered.
            String phone = i == 9 ? null : "1380000000" + i;
            Ct108UserUtils.setUserNameAndPassword(new UserInfo("user" + i, "pw", i != 1, i, phone, true));
        }
        // The same user id 5 under a new name replaces the old entry and moves to the front. With
        // nine users and a cap of eight, user1 drops off the end.
        Ct108UserUtils.setUserNameAndPassword(new UserInfo("renamed5", "pw2", true, 5, "13800000005", true));
        assertEquals(names("renamed5", "user9", "user8", "user7", "user6", "user4", "user3", "user2"),
                names(Ct108UserUtils.getUserInfoList()));

        Ct108UserUtils.deleteUser("13800000003");
        // A delete matches a phone number or a user name, with case ignored.
        Ct108UserUtils.deleteUser("USER9");

        // Read back from the SDK cache file.
        Ct108UserUtils.refreshUserInfoList();
        assertEquals(names("renamed5", "user8", "user7", "user6", "user4", "user2"),
                names(Ct108UserUtils.getUserInfoList()));

        // A restart after the cache was cleared: the list comes from the game-center store (by name).
        new File(app.getCacheDir(), "key_sdk_account_userinfo").delete();
        Ct108UserUtils.refreshUserInfoList();
        ArrayList<UserInfo> saved = Ct108UserUtils.getUserInfoList();
        // This store still has user1 and user5, which the cache file no longer held. Users 3 and 9
        // stay deleted.
        assertEquals(names("renamed5", "user8", "user7", "user6", "user5", "user4", "user2", "user1"), names(saved));
        // user1 asked not to remember its password, so it comes back without one.
        assertNull(saved.get(7).getPassword());

        // The account library's native side reports a stored account back to Java.
        UserUtils.returnUserInfo("renamed5", "pw2", 5, true);
    }

    private static List<String> names(String... names) {
        return java.util.Arrays.asList(names);
    }

    private static List<String> names(ArrayList<UserInfo> infos) {
        List<String> names = new ArrayList<>();
        for (UserInfo info : infos) {
            names.add(info.getName());
        }
        return names;
    }
}
