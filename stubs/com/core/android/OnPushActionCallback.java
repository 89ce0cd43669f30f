// Stand-in for the maker's push library com.core.android (OnPushActionCallback).
package com.core.android;

import java.util.Set;

public interface OnPushActionCallback {
    void onPushAction(PushMsgModel pushMsgModel);

    void onTagAction(Set<String> tags);

    void onAliasAction(String alias);
}
