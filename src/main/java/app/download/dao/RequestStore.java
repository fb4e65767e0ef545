/*
 * Declares the queries over the requests table that return DownloadInfo rows, selected by status
 * in two orders, by file, by ids or by group.
 */
package app.download.dao;

import com.tonyodev.fetch2.Status;
import com.tonyodev.fetch2.database.DownloadInfo;

import java.util.List;

/**
 * The reads of the "requests" table.
 */
public interface RequestStore
{
    List<DownloadInfo> getAll();

    List<DownloadInfo> getByStatusDesc(Status status);

    List<DownloadInfo> getByStatusAsc(Status status);

    DownloadInfo getByFile(String file);

    List<DownloadInfo> getByIds(List<Integer> ids);

    List<DownloadInfo> getByGroup(int group);
}
