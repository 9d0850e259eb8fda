/* Stand-in for the JPush SDK's TagAliasCallback: told the outcome of setting tags and alias (code 0 = success). */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int code, String alias, Set<String> tags);
}
