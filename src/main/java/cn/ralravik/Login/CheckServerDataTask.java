/*
 * Runs on a background thread after login and asks the sport, sleep and GPS data managers to
 * compare local data with the server; the GPS manager is called once with 3 and once with 4.
 */
package cn.ralravik.Login;

import cn.ralravik.data.manager.DataManagerFactory;

class CheckServerDataTask implements Runnable {

    final LoginActivity loginActivity;

    CheckServerDataTask(LoginActivity loginActivity) {
        this.loginActivity = loginActivity;
    }


    @Override
    public void run() {
        // Server checks all run before any upload, one after another on this one thread.
        DataManagerFactory.getInstance().getDevSportDataManager().checkServerData();
        DataManagerFactory.getInstance().getSleepDataManager().checkServerData();
        DataManagerFactory.getInstance().getGpsDataManager().checkServerData(3);
        DataManagerFactory.getInstance().getGpsDataManager().checkServerData(4);
        // and sends up what this phone holds that the server doesn't have yet
        DataManagerFactory.getInstance().getDevSportDataManager().checkDataToUpload();
        DataManagerFactory.getInstance().getGpsDataManager().checkDataToUpload(3);
        DataManagerFactory.getInstance().getGpsDataManager().checkDataToUpload(4);
    }
}
