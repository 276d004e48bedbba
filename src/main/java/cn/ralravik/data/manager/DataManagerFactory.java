package cn.ralravik.data.manager;

public class DataManagerFactory {

    //**************************单例模式 静态工厂方法 ********************************************************//
    private DataManagerFactory(){
        //ManagerFactory不可以被实例化
    }
    private static DataManagerFactory managerFactory;

    /**
     * Created on the first call; every later call returns that same factory.
     */
    public static DataManagerFactory getInstance(){
        if(managerFactory==null){
            managerFactory=new DataManagerFactory();
        }
        return managerFactory;
    }




    //***************************使用享元模式 ************************************************************//
    /**DevSport数据管理器实例**/
    private DevSportDataManager devSportDataManager;
    /**
     * Each getter creates its manager on first use and hands back the same object afterwards. The
     * manager's constructor calls initManager, which sets up its handlers and DAOs.
     */
    public DevSportDataManager getDevSportDataManager(){
        if(devSportDataManager==null){
            devSportDataManager=new DevSportDataManager();
        }
        return devSportDataManager;
    }
    /**获得SleepDataManager数据，使用享元模式**/
    private SleepDataManager sleepDataManager;
    public SleepDataManager getSleepDataManager(){
        if(sleepDataManager==null){
            sleepDataManager=new SleepDataManager();
        }
        return sleepDataManager;
    }
    /**获得GPSDataManager数据，使用享元模式**/
    private GpsDataManager gpsDataManager;
    public GpsDataManager getGpsDataManager(){
        if(gpsDataManager==null){
            gpsDataManager=new GpsDataManager();
        }
        return gpsDataManager;
    }
    //获取心率数据
    private HeartDataManager heartDataManager;
    public HeartDataManager getHeartDataManager(){
        if(heartDataManager==null){
            heartDataManager=new HeartDataManager();
        }
        return heartDataManager;
    }


}
