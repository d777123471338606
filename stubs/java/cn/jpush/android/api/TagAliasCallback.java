// Stand-in: replaces JPush's TagAliasCallback (cn.jpush.android.api, the old alias/tags API).
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {

	void gotResult(int responseCode, String alias, Set<String> tags);
}
