// Stand-in for Fresco (not served): what a DataSource tells its subscribers.
package com.facebook.datasource;

public interface DataSubscriber<T> {
    void onNewResult(DataSource<T> dataSource);

    void onFailure(DataSource<T> dataSource);

    void onProgressUpdate(DataSource<T> dataSource);
}
