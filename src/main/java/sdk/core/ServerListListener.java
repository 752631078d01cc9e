/*
 * Receives a whole QvServerInfo array per query, unlike SdkService.ServerQueryListener's single
 * entry.
 */
package sdk.core;

import com.taltalia.qvplayer.publico.entity.QvServerInfo;

public interface ServerListListener {
    void onQuery(QvServerInfo[] qvServerInfos);
}
