/*
 * Shows one order on a map: the pickup point, the assigned rider's position, a red line between
 * them and their straight-line distance, as well as the user's own GPS position. If the launching
 * intent carries SEQNO, the activity binds to SocketService, sends an order lookup (sub-type 118)
 * and, once that reply is parsed, a rider position lookup (sub-type 119). Both replies come back
 * as broadcasts with action SEARCHPICKUP, which SocketRecv routes to the matching parser. The
 * order reply must arrive first, since the rider reply reads the pickup coordinates and marker
 * icon it stores.
 */
package pririmex.elbistab;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

/**
 * Map screen that also acts as map and location callback; coordinates are kept as ints in units of
 * 1/360000 degree and passed through Util.GoogleLocationDouble before building a LatLng.
 */
public class _RiderControl extends AppCompatActivity implements OnMapReadyCallback, LocationListener {
    private LocationManager locationManager;
    private Location locationCurrent;
    private GoogleMap mMap;
    private final int PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION = 1000;
    boolean mLocationPermissionGranted = false;
    private LatLng currentResult;
    Intent recvData;
    private String CustomerLon;
    private ISocketAidl service;
    private boolean bound;
    private SocketRecv receiver;
    Bitmap target;
    Drawable drawableStart, drawableDest;
    int drawable=0;
    private int nLon=0;
    private int nLat=0;
    private int nRiderLon=0;
    private int nRiderLat=0;
    /**
     * Holds the order reply's 18 fields, filled in the same order they arrive; startlon and
     * startlat are used to place the pickup marker.
     */
    private class PICKUPLOCATION{
        String start="", startlon="", startlat="", dest="", destlon="", destlat="";
        String rider_ucode="", userID="", username="", mobile="", ridercccode="", ccname="";
        String callback="", allocdate="", startsigntime="", allocdatedelay="", startsigntimedelay="";
        String drivertype="";
    }
    /**
     * Holds the rider position reply's six fields; only lon and lat are used for drawing.
     */
    private class CARTRACE{
        String uCode="", userID="", user_name="", dongcode="", lon="", lat="";
    }
    PICKUPLOCATION pl;
    private LatLng test = new LatLng(37.5666805, 126.9784147);
    /**
     * Meters per coordinate unit on each axis, used by Ver_Distance.
     */
    double RG_METERPER_LON = 0.245;
    double RG_METERPER_LAT = 0.30;
    /**
     * Registers the broadcast receiver before binding so the reply to the first request, sent from
     * onServiceConnected, has somewhere to go.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ridercontrol);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
        locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
        recvData = getIntent();
        receiver = new SocketRecv();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) registerReceiver(receiver, new IntentFilter("SEARCHPICKUP"), RECEIVER_NOT_EXPORTED);
        else registerReceiver(receiver, new IntentFilter("SEARCHPICKUP"));
        // 기사관제 (main menu) starts it without SEQNO: the map and the user's own position only.
        if (recvData.getStringExtra("SEQNO") != null) bindService(new Intent(this, SocketService.class), connection, BIND_AUTO_CREATE);
    }
    /**
     * The receiver is always registered in onCreate, so it is always unregistered; the service is
     * unbound only when a connection was made.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (bound) { bound = false; unbindService(connection); }
        unregisterReceiver(receiver);
    }
    /**
     * Stores a fix in 1/360000-degree units, e.g. longitude 126.9784147 becomes (int)45712229.29 =
     * 45712229; a null fix resets both to 0, which later selects the fallback camera position.
     */
    public void GpsChanged(Location location){
        Log.d("on", "Check_01");
        if (location != null) {
            double d_longitude = location.getLongitude();
            double d_latitude = location.getLatitude();
            Log.d("on", "check_02");
            nLon = (int) (d_longitude * 360000);
            nLat = (int) (d_latitude * 360000);
        }
        else{
            nLat = 0;
            nLon = 0;
        }
    }
    /**
     * Updates requested in updateLocationUI land here and are ignored, so nLon and nLat come only
     * from the last known fix.
     */
    @Override
    public void onLocationChanged(Location location) {
    }
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }
    @Override
    public void onProviderEnabled(String provider) {
    }
    @Override
    public void onProviderDisabled(String provider) {
    }
    /**
     * Centers on the fixed test position first, then updateLocationUI may move the camera again.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        CameraPosition cp = new CameraPosition.Builder().target(
                this.test).zoom(15).build();
        mMap.moveCamera(CameraUpdateFactory.newCameraPosition(cp));
        updateLocationUI();
    }
    /**
     * Enables the my-location layer when permission is held, otherwise asks for it; the permission
     * result calls back into this method.
     */
    private void updateLocationUI() {
        if (mMap == null) {
            Log.d("on", "Error : mMap Null");
            return;
        }
        try {
            if (mLocationPermissionGranted) {
                mMap.setMyLocationEnabled(true);
                mMap.getUiSettings().setMyLocationButtonEnabled(true);
            } else {
                mMap.setMyLocationEnabled(false);
                mMap.getUiSettings().setMyLocationButtonEnabled(false);
                getLocationPermission();
            }
        } catch (SecurityException e){
            System.out.println("catch error");
        }
        // Checked again because getLocationPermission can set the flag synchronously when
        // permission was already granted, so updates start in the same call.
        if (mLocationPermissionGranted) {
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 1, this);
            locationCurrent = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            GpsChanged(locationCurrent);
        }
        mMap.getUiSettings().setZoomControlsEnabled(true);
        double d_lon = Util.GoogleLocationDouble(nLon);
        double d_lat = Util.GoogleLocationDouble(nLat);
        LatLng location_current = new LatLng(d_lat, d_lon );
        // A zero on either axis means there was no fix, so the camera goes to a fixed fallback
        // position.
        if(nLat != 0 && nLon != 0) {
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(location_current, 15));
        }
        else{
            Log.d("on", "최초좌표");
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(37.57,126.97), 15));
        }
    }
    private void getLocationPermission() {
        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            mLocationPermissionGranted = true;
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION);
        }
    }
    /**
     * The flag is reset first so any request code other than 1000 leaves it false; a denial shows
     * a toast and closes the screen.
     */
    @Override public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        mLocationPermissionGranted = false;
        if(requestCode == PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION){
            if (grantResults.length> 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                mLocationPermissionGranted = true;
            }
            else {
                Toast.makeText(this.getApplicationContext(),this.getString(R.string.permission_not_agree),Toast.LENGTH_SHORT).show();
                finish();
            }
        }
        updateLocationUI();
    }
    // 좌표 위치가 출발, 도착인 경우 마커 이미지를 별개로 설정한다.
    private void SetPositionOnMap(int lon, int lat, String gbn){
        // Removes every marker and line, so callers must add any other overlays after this call.
        mMap.clear();
        mMap.getUiSettings().setZoomControlsEnabled(true);
        double d_lon = Util.GoogleLocationDouble(lon);
        double d_lat = Util.GoogleLocationDouble(lat);
        currentResult = new LatLng(d_lat, d_lon);
        if(gbn.compareTo("START") == 0) {
            mMap.addMarker(new MarkerOptions().position(currentResult).icon(BitmapDescriptorFactory.fromResource(R.drawable.trgstart)));
        }
        else if(gbn.compareTo("DEST") == 0) {
            mMap.addMarker(new MarkerOptions().position(currentResult).icon(BitmapDescriptorFactory.fromResource(R.drawable.trgdest)));
        }
        else{
            // Rider marker uses the vehicle icon chosen in PST_GET_ORDER_INFO_RECV; before that
            // reply, drawable is still 0.
            mMap.addMarker(new MarkerOptions().position(currentResult).icon(BitmapDescriptorFactory.fromResource(drawable)));
        }
        if(lon != 0 && lat != 0) {
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(currentResult, 15));
        }
        else{
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(37.57,126.97), 15));
        }
    }
    /**
     * Turns the busy indicator on, then sends sub-type 118 with the order number; the reply
     * arrives in SocketRecv and turns it off.
     */
    private void PST_SEND_GETORDERINFO(String seqNo){
        CustomerListClass.DATA.processingOn();
        try {
            SendPacket sendData = new SendPacket();
            sendData.AddType(101,118);
            sendData.AddString(seqNo);
            sendData.AddRowDelimiter();
            sendData.Commit();
            service.DataSend(sendData, "SEARCHPICKUP");
        }catch (Exception e){}
    }
    private void PST_GET_ORDER_INFO_RECV(RecvPacket recvData){
        String[] split = recvData.COMMAND.split("\u0018");
        if(split.length < 18){
            Util.DisplayString(this,"조회 실패 했습니다");
            CustomerListClass.DATA.processingOff();
        }
        else{
            pl = new PICKUPLOCATION();
            pl.start = split[0];
            pl.startlon = split[1];
            pl.startlat = split[2];
            pl.dest = split[3];
            pl.destlon = split[4];
            pl.destlat = split[5];
            pl.rider_ucode = split[6];
            pl.userID = split[7];
            pl.username = split[8];
            pl.mobile = split[9];
            pl.ridercccode = split[10];
            pl.ccname = split[11];
            pl.callback = split[12];
            pl.allocdate = split[13];
            pl.startsigntime = split[14];
            pl.allocdatedelay = split[15];
            pl.startsigntimedelay = split[16];
            pl.drivertype = split[17];
            // Chooses the rider marker icon from drivertype, with any value other than 2 to 6
            // falling back to the motorcycle icon.
            if(pl.drivertype.compareTo("2") == 0) //다마스
                 drawable = R.drawable.imgdamas;
            else if(pl.drivertype.compareTo("3") == 0) //트럭
                drawable = R.drawable.imgtruck;
            else if(pl.drivertype.compareTo("4") == 0) //밴, 승합
                drawable = R.drawable.imgvan;
            else if(pl.drivertype.compareTo("5") == 0) //라보
                drawable = R.drawable.imglabo;
            else if(pl.drivertype.compareTo("6") == 0) //퀵
                drawable = R.drawable.imgsubway;
            else   //오토바이, 기타
                drawable = R.drawable.imgauto;
            drawableStart = getResources().getDrawable(R.drawable.trgstart);
            drawableDest = getResources().getDrawable(R.drawable.trgdest);
            CustomerListClass.DATA.processingOff();
            PST_SEND_CARTRACE_LIST(pl.rider_ucode); //기사번호 전달
        }
    }
    // 해당 기사의 위치정보를 요청한다.
    private void PST_SEND_CARTRACE_LIST(String uCode){
        // Second request in the chain, sub-type 119 with the rider code from the order reply.
        CustomerListClass.DATA.processingOn();
        try {
            SendPacket sendData = new SendPacket();
            sendData.AddType(101, 119);
            sendData.AddString(uCode);
            sendData.AddRowDelimiter();
            sendData.Commit();
            service.DataSend(sendData, "SEARCHPICKUP");
        }catch (Exception e){}
    }
    private void PST_CARTRACE_RECV(RecvPacket recvData){
        String[] split = recvData.COMMAND.split("\u0018");
        if(split.length < 6){
            Util.DisplayString(this,"기사 위치를 찾을 수 없습니다");
            CustomerListClass.DATA.processingOff();
        }
        else{
            CARTRACE cartrace = new CARTRACE();
            int nIndex = 0;
            cartrace.uCode      = split[nIndex++];
            cartrace.userID     = split[nIndex++];
            cartrace.user_name  = split[nIndex++];
            cartrace.dongcode   = split[nIndex++];
            cartrace.lon        = split[nIndex++]; //기사 위치
            cartrace.lat        = split[nIndex++];
            //기사 위치
            nRiderLon = Util.ParseInt(cartrace.lon, 0);
            nRiderLat = Util.ParseInt(cartrace.lat, 0);
            // Runs before the pickup marker and polyline are added because it clears the map.
            SetPositionOnMap(Util.ParseInt(cartrace.lon, 0), Util.ParseInt(cartrace.lat, 0), "RIDER");
            //기사 위치 정보 구글 지도 좌표로 전환
            double d_lon = Util.GoogleLocationDouble(Util.ParseInt(cartrace.lon, 0));
            double d_lat = Util.GoogleLocationDouble(Util.ParseInt(cartrace.lat, 0));
            LatLng rider = new LatLng(d_lat, d_lon);
            //출발지 정보 구글 지도 좌표로 전환
            double d_startLon = Util.GoogleLocationDouble(Util.ParseInt(pl.startlon, 0));
            double d_startLat = Util.GoogleLocationDouble(Util.ParseInt(pl.startlat, 0));
            LatLng start = new LatLng(d_startLat, d_startLon);
            //출발지 마커 표시, 현재 기사 위치와 출발지 위치를 라인으로 연결한다
            if(d_startLon > 0 && d_lon > 0){
                // Added only when both converted longitudes are above zero, so a missing pickup or
                // rider coordinate produces no marker or line.
                mMap.addMarker(new MarkerOptions().position(start).icon(BitmapDescriptorFactory.fromResource(R.drawable.trgstart)));
                mMap.addPolyline(new PolylineOptions().color(Color.RED).clickable(false).add(rider, start));
            }
            // 도로로 가는 거리가 아닌 직선거리 계산
            if(nRiderLon > 0 && Util.ParseInt(pl.startlon, 0) > 0) {
                //기사와 출발지 사이의 거리를 구한다
                double dDistance = Double.parseDouble(Ver_Distance(String.valueOf(nRiderLon), String.valueOf(nRiderLat), pl.startlon, pl.startlat));
                // 미터단위를 Km로 환산
                dDistance = Double.parseDouble(String.format("%.1f", dDistance / 1000));
                ((TextView)findViewById(R.id.tvCalc)).setText("[기사 ▶ 출] : " + dDistance + "Km");
            }
            // Reached on every successful parse, closing the indicator opened by
            // PST_SEND_CARTRACE_LIST.
            CustomerListClass.DATA.processingOff();
        }
    }
    /**
     * Binding happens only when SEQNO was supplied, so connecting always starts the order lookup.
     */
    private ServiceConnection connection = new ServiceConnection() { // 액티비티와 서비스를 연결하는 ServiceConnection 인스턴스 생성
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) { // 서비스와 연결될때
            service = ISocketAidl.Stub.asInterface(binder);// 서비스가 제공하는 ISocketAidl변환
            bound = true; // 서비스 연결 상태를 표시
            String seqNo = recvData.getStringExtra("SEQNO");
            PST_SEND_GETORDERINFO(seqNo);
        }
        @Override
        public void onServiceDisconnected(ComponentName name) { // 서비스와 연결이 끊길때
            service = null; // 프록시 객체 해제
            bound = false; // 서비스 연결 상태 표시
        }
    };
    /**
     * Dispatches by SUB_TYPE: 118 leads to the rider request, and 119 draws the map; other
     * sub-types are ignored.
     */
    public class SocketRecv extends BroadcastReceiver {
        @Override public void onReceive(Context context, Intent intent) {
            String strAction   = intent.getAction();
            if(Util.isEquals(strAction, "SEARCHPICKUP")){
                Bundle bundle = intent.getExtras();
                RecvPacket recvPacket = bundle.getParcelable("DATA");
                switch (recvPacket.SUB_TYPE) {
                    case 118: //픽업지 조회
                        PST_GET_ORDER_INFO_RECV(recvPacket);
                        break;
                    case 119: //픽업에 따른 기사 위치 조회
                        PST_CARTRACE_RECV(recvPacket);
                        break;
                }
            }
        }
    }
    /**
     * Straight-line distance in meters as a string, using flat per-axis scale factors; e.g.
     * differences of 1000 units on each axis give 245 m and 300 m, sqrt(60025 + 90000) = 387,
     * which the caller shows as 0.4 Km.
     */
    private String Ver_Distance(String startLon, String startLat, String destLon, String destLat) {
        float diffX, diffY;
        int distance;
        int a_lon = Util.ParseInt(startLon, 0);
        int a_lat = Util.ParseInt(startLat, 0);
        int b_lon = Util.ParseInt(destLon, 0);
        int b_lat = Util.ParseInt(destLat, 0);
        // Any zero coordinate yields "0", so the caller displays 0.0Km.
        if(a_lon == 0 || a_lat == 0 || b_lon == 0 || b_lat == 0) return "0";
        diffX = (float) (Math.abs(a_lon - b_lon) * RG_METERPER_LON);
        diffY = (float) (Math.abs(a_lat - b_lat) * RG_METERPER_LAT);
        distance = (int) Math.sqrt((double)(diffX * diffX) + (double)(diffY * diffY));
        // Caps the result at 999900 meters.
        if(distance > 999900) distance = 999900;
        return String.valueOf(distance);
    }
}
