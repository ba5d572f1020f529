/*
 * Lets the user view a single position or choose one on a map and returns the choice to the
 * caller. The caller passes LON and LAT in 1/360000-degree units plus GBN: "V" hides the OK button
 * for view-only use and "Y" shifts the marker by fixed offsets. OK returns the camera center as
 * GOOGLELON and GOOGLELAT strings in the same units, and Cancel returns "0" for both; both paths
 * report RESULT_OK. The back key is consumed, so leaving goes through these buttons or a
 * permission denial.
 */
package pririmex.elbistab;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * Position picker; the marker shows the passed-in point while the camera center is what OK
 * returns.
 */
public class googleMapAct extends AppCompatActivity implements LocationListener, OnMapReadyCallback {
    private int nLon=0;
    private int nLat=0;
    private String sGbn = "";
    private GoogleMap mMap;
    private final int PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION = 1000;
    boolean mLocationPermissionGranted = false;
    private LatLng currentResult;
    private Paint mPaint;
    private Thread NetThread;

    /**
     * Sets RESULT_OK with the incoming intent at once, so even the finish after a permission
     * denial reports OK, with no GOOGLE extras.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.googlemapact);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);

        Intent intent = getIntent();
        setResult(Activity.RESULT_OK, intent);
        nLon  = intent.getIntExtra("LON", 0);
        nLat  = intent.getIntExtra("LAT", 0);
        sGbn =  intent.getStringExtra("GBN");
        Button btnOK = (Button)findViewById(R.id.btnOK);
        // View-only mode: without OK, only Cancel can close the screen and it returns zeros.
        if(intent.getStringExtra("GBN").compareTo("V") == 0)
            btnOK.setVisibility(View.GONE);
        // Returns the camera center, not the marker, so the user picks a point by panning the map.
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                try{
                    double latitude = mMap.getCameraPosition().target.latitude;
                    double longitude = mMap.getCameraPosition().target.longitude;
                    Intent intent = getIntent(); // 값을 받아온다
                    // E.g. longitude 126.97 becomes (int)45709200.0 = "45709200", matching the
                    // units of the LON extra.
                    intent.putExtra("GOOGLELON", ((int)(longitude * 360000))+"");
                    intent.putExtra("GOOGLELAT", ((int)(latitude * 360000))+"");
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
                catch (Exception e)
                {}
            }
        });

        Button btnCxl = (Button)findViewById(R.id.btnCancel);
        // Cancel still reports RESULT_OK; callers tell it apart by the "0" coordinates.
        btnCxl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = getIntent(); // 값을 받아온다
                intent.putExtra("GOOGLELON", "0");
                intent.putExtra("GOOGLELAT", "0");
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });

    }

    /**
     * Marker placement waits for the map, since updateLocationUI returns early while mMap is null.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        updateLocationUI();
    }

    /**
     * Clears every marker, including the one placed by updateLocationUI.
     */
    @Override
    public void onLocationChanged(Location location) {
        mMap.clear();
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
    private void getLocationPermission() {
        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            mLocationPermissionGranted = true;
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION);
        }
    }
    /**
     * The flag is reset first, so only a grant for request code 1000 sets it; a denial closes the
     * screen.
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
    /**
     * Shows the passed-in point with a marker and centers on it, or on a fixed position when
     * either coordinate is 0.
     */
    private void updateLocationUI() {
        if (mMap == null) {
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
        mMap.getUiSettings().setZoomControlsEnabled(true);

        //전달받은 좌표
        double d_lat = Util.GoogleLocationDouble(nLat);
        double d_lon;
        // The "Y" offsets are added after conversion, in degrees.
        if(sGbn.compareTo("Y") == 0){ //좌표보정
            d_lon = Util.GoogleLocationDouble(nLon) - 0.002;
            d_lat = Util.GoogleLocationDouble(nLat) + 0.0028;
        }
        else{
            d_lon = Util.GoogleLocationDouble(nLon);
            d_lat = Util.GoogleLocationDouble(nLat);
        }
        LatLng customer = new LatLng(d_lat, d_lon );
        // The marker is placed even for a 0 coordinate; only the camera target changes in that
        // case.
        mMap.addMarker(new MarkerOptions().position(customer).icon(BitmapDescriptorFactory.fromResource(R.drawable.start)));

        if(nLat != 0 && nLon != 0) //해당 위치로 줌
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(customer, 15));
        else //좌표가 없으면 서울 시청 부근으로 줌
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(37.57,126.97), 15));
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    /**
     * Back is swallowed on both key down and key up so the system never handles it.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK) return true;
        return super.onKeyDown(keyCode, event);
    }
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK) return true;
        return super.onKeyUp(keyCode, event);
    }
    /**
     * Converts 1/360000-degree units to millionths of a degree; the minute step and its inverse
     * cancel out, e.g. 45180000 gives 125.5, then 125.3, then 12530, then 125 + 30/60 = 125.5, so
     * about 125500000.
     */
    public static int toGoogleLocation(int location){
        double loc = location / 360000.0;
        loc = ((int)loc) + ((loc - (int)loc) / 10 * 6);
        loc *= 100;
        loc = (int)(loc / 100) + ((loc - ((int)(loc / 100) * 100)) / 60);
        location = (int)(loc * 1000000);
        return location;
    }

}
