/*
 * Sends keyword, nearby and place-id searches to the Places GeoDataClient, and geocode and
 * reverse-geocode requests to the Android Geocoder, then reports each result to a listener set
 * through the chained setters. One static GoogleApiClient, built once by init, is shared by all
 * instances. The search methods dereference it, so init must run before any of them, and each one
 * calls connect() when the client is not connected, without waiting. Places lookups answer from
 * task listeners, geoCode answers on the calling thread, and reGeoCode looks up on the calling
 * thread but posts its answer to the main looper.
 */
package com.brirevan.map.googlemap.search;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.location.places.AutocompletePrediction;
import com.google.android.gms.location.places.AutocompletePredictionBufferResponse;
import com.google.android.gms.location.places.GeoDataClient;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.PlaceBufferResponse;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.brirevan.map.basemap.BaseMapLatLng;
import com.brirevan.map.basemap.search.BaseCodeOption;
import com.brirevan.map.basemap.search.BaseCodeResult;
import com.brirevan.map.basemap.search.BaseMapPoiItem;
import com.brirevan.map.basemap.search.BasePoiAroundSearchOption;
import com.brirevan.map.basemap.search.BasePoiKeySearchOption;
import com.brirevan.map.basemap.search.BasePoiSearchResult;
import com.brirevan.map.basemap.search.BaseReCodeOption;
import com.brirevan.map.basemap.search.BaseReCodeResult;
import com.brirevan.map.basemap.search.BaseSearchClient;
import com.brirevan.map.basemap.search.BaseSearchInterface;
import com.brirevan.map.googlemap.util.GMapConvertUtil;
import com.brirevan.log.LogUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Search client backed by the Google Places API and the Android Geocoder.
 */
public class GSearchClient implements BaseSearchClient {

    public static final String TAG = GSearchClient.class.getSimpleName();

    private BaseSearchInterface.OnPoiSearchListener poiListener;
    private BaseSearchInterface.OnGeocodeSearchListener geocodeListener;
    private BaseSearchInterface.OnReGeocodeSearchListener reGeoCodeListener;
    private BaseSearchInterface.OnPlaceIdSearchListener placeIdListener;
    /**
     * Static, so the client and its callbacks are built once and shared by every GSearchClient.
     */
    private static ConnectionListener connectionListener;
    private static GoogleApiClient googleApiClient;

    /**
     * The context is not used here; searches rely on the static client created by init.
     */
    public GSearchClient(Context context) {
    }

    /**
     * The null check means later calls keep the first client; the application context is passed to
     * the builder, so the given context itself is not kept by the client.
     */
    public static void init(Context context) {
        if (googleApiClient == null) {
            connectionListener = new ConnectionListener(googleApiClient);
            googleApiClient = new GoogleApiClient
                    .Builder(context.getApplicationContext())
                    .addApi(Places.GEO_DATA_API)
                    .addApi(Places.PLACE_DETECTION_API)
                    .addConnectionCallbacks(connectionListener)
                    .addOnConnectionFailedListener(connectionListener)
                    .build();
            // connect() returns at once and the outcome arrives through the ConnectionListener
            // callbacks.
            googleApiClient.connect();
        }
    }

    @Override
    public void searchKeyWord(Context context, final BasePoiKeySearchOption option) {
        // Reconnecting does not block, so the search below goes ahead even while the client is
        // still connecting.
        if (!googleApiClient.isConnected()) {
            LogUtil.i(TAG, "searchKeyWord -- googleApiClient is unconnected");
            googleApiClient.connect();
        }

        if (option == null) {
            LogUtil.i(TAG, "searchKeyWord -- option is null");
            return;
        }

        // Without a listener there is nowhere to report, so the request is dropped before any
        // network call.
        if (poiListener == null) {
            LogUtil.i(TAG, "searchKeyWord --  mPoiListener is null");
            return;
        }

        // A null or empty keyword reports a null result straight away instead of querying Places.
        if (TextUtils.isEmpty(option.keyWord)) {
            poiListener.onPoiSearched(null);
            return;
        }

        AutocompleteFilter filter = new AutocompleteFilter.Builder()
                .setTypeFilter(0)
                .build();
        GeoDataClient geoDataClient = Places.getGeoDataClient(context);

        // Passing null bounds means predictions are not limited to an area; the success, failure
        // and cancel listeners each report back to the same listener.
        geoDataClient.getAutocompletePredictions(option.keyWord, null, filter)
                .addOnSuccessListener(
                        new OnSuccessListener<AutocompletePredictionBufferResponse>() {
                            @Override
                            public void onSuccess(AutocompletePredictionBufferResponse autocompletePredictions) {
                                handlePredictions(autocompletePredictions);
                            }

                            public void handlePredictions(AutocompletePredictionBufferResponse predictions) {
                                Iterator<AutocompletePrediction> iterator = predictions.iterator();

                                List<BaseMapPoiItem> poiItems = new ArrayList<>();
                                // Stops at pageSize items, so only the first page of predictions
                                // is converted and the rest are dropped.
                                while (iterator.hasNext() && poiItems.size() < option.getPageSize()) {
                                    BaseMapPoiItem poiItem = GSearchConvert.convertPrediction(iterator.next());
                                    poiItems.add(poiItem);
                                }

                                //返回后释放
                                predictions.release();

                                //callback
                                BasePoiSearchResult poiSearchResult = new BasePoiSearchResult();
                                final int listSize = poiItems.size();
                                // Ceiling division of listSize by pageSize. Since listSize is
                                // capped at pageSize, this is 1 when any prediction came back and
                                // 0 otherwise; for example, pageSize 10 and 7 items give 0 + 1 =
                                // 1.
                                final int pageCount = listSize / option.getPageSize() + (listSize % option.getPageSize() > 0 ? 1 : 0);
                                poiSearchResult.setPageCount(pageCount);
                                poiSearchResult.setPoiList(poiItems);
                                // Checked again because destroy may have cleared the listener
                                // while the request was in flight.
                                if (poiListener != null) {
                                    poiListener.onPoiSearched(poiSearchResult);
                                }
                            }
                        })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        LogUtil.i(TAG, "google map poi search failed\uff0coption = " + option.toString() + " ---- e:" + e);

                        // Failure and cancel both report a null result, the same value an empty
                        // keyword produces.
                        if (poiListener != null) {
                            poiListener.onPoiSearched(null);
                        }
                    }
                })
                .addOnCanceledListener(new OnCanceledListener() {
                    @Override
                    public void onCanceled() {
                        LogUtil.i(TAG, "google map poi search canceled\uff0coption = " + option.toString());

                        if (poiListener != null) {
                            poiListener.onPoiSearched(null);
                        }
                    }
                });
    }


    @Override
    public void searchNearby(Context context, BasePoiAroundSearchOption option) {
        if (option == null) {
            LogUtil.i(TAG, "searchNearby -- option is null");
            return;
        }

        // Only type, keyword, page size, page number and city are copied, so a nearby search runs
        // as the same keyword autocomplete as searchKeyWord.
        BasePoiKeySearchOption gPoiKeyOption = new BasePoiKeySearchOption();
        gPoiKeyOption.setSearchType(option.searchType);
        gPoiKeyOption.setKeyWord(option.keyWord);
        gPoiKeyOption.setPageSize(option.pageSize);
        gPoiKeyOption.setPageNumber(option.pageNumber);
        gPoiKeyOption.setCity(option.city);

        searchKeyWord(context, gPoiKeyOption);
    }

    @Override
    public void searchByPlaceId(Context context, String placeId, final BaseMapPoiItem item) {

        if (!googleApiClient.isConnected()) {
            LogUtil.i(TAG, "searchByPlaceId -- googleApiClient is unconnected");
            googleApiClient.connect();
        }

        if (placeIdListener == null) {
            LogUtil.i(TAG, "searchByPlaceId -- mPlaceIdSearchListener is null");
            return;
        }

        GeoDataClient geoDataClient = Places.getGeoDataClient(context);

        geoDataClient
                .getPlaceById(placeId)
                .addOnSuccessListener(new OnSuccessListener<PlaceBufferResponse>() {
                    @Override
                    public void onSuccess(PlaceBufferResponse placeBufferResponse) {
                        handlePlaceResponse(placeBufferResponse);
                    }

                    public void handlePlaceResponse(PlaceBufferResponse response) {
                        // The caller's item is passed along so that convertPlaceResponse can
                        // report it back when no usable place is found.
                        convertPlaceResponse(response, item);
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        LogUtil.i(TAG, "getPlaceById failed");
                        if (placeIdListener != null) {
                            // On failure the caller's own item is reported as it was given.
                            placeIdListener.onPlaceIdSearched(item);
                        }
                    }
                });
    }

    /**
     * Builds a fresh BaseMapPoiItem from the first place if it has coordinates, and reports it.
     * Because item is only reassigned locally, the caller's object is not modified. When the
     * response is null, closed or empty, or the place has no coordinates, the original item is
     * reported instead.
     */
    private void convertPlaceResponse(PlaceBufferResponse response, BaseMapPoiItem item) {
        if (response != null) {
            if (!response.isClosed()) {
                if (response.getCount() > 0) {
                    Place p = response.get(0);
                    if (p != null && p.getLatLng() != null) {
                        item = new BaseMapPoiItem();

                        if (p.getAddress() != null) {
                            item.setAddress(p.getAddress().toString());
                        }

                        if (p.getLatLng() != null) {
                            item.setLocation(GMapConvertUtil.toBaseMapLatLng(p.getLatLng()));
                        }

                        if (p.getName() != null) {
                            item.setName(p.getName().toString());
                        }

                    }
                    // Released after the place fields have been copied out as strings and a
                    // converted position.
                    response.release();
                }
            }
        }

        if (placeIdListener != null) {
            placeIdListener.onPlaceIdSearched(item);
        }
    }

    @Override
    public void geoCode(Context context, BaseCodeOption option) {
        if (!googleApiClient.isConnected()) {
            LogUtil.i(TAG, "geoCode -- googleApiClient is unconnected");
            googleApiClient.connect();
        }

        if (option == null) {
            LogUtil.i(TAG, "geoCode -- option is null");
            return;
        }

        if (geocodeListener == null) {
            LogUtil.i(TAG, "geoCode -- mGeocodeListener is null");
            return;
        }

        // The lookup runs synchronously on the calling thread and may wait on the network.
        Geocoder geocoder = new Geocoder(context);

        BaseCodeResult codeResult = new BaseCodeResult();
        try {
            // Asks for at most one match; the result keeps the query text as its address rather
            // than the matched address line.
            List<Address> addressList = geocoder.getFromLocationName(option.address, 1);

            if (addressList != null && addressList.size() > 0) {
                codeResult.setAddress(option.address);
                Address address = addressList.get(0);
                codeResult.setLocation(new BaseMapLatLng(address.getLatitude(), address.getLongitude()));
            } else {
                // Error code 2 marks a lookup with no match and 1 an I/O failure, the same codes
                // reverseGeocode uses.
                codeResult.setErrorCode(2);
            }
        } catch (IOException e) {
            codeResult.setErrorCode(1);
            e.printStackTrace();
        } finally {
            // The finally block reports the result whether the lookup succeeded, found nothing or
            // threw an IOException.
            if (geocodeListener != null) {
                geocodeListener.onGeocodeSearched(codeResult);
            }
        }
    }

    @Override
    public void reGeoCode(Context context, final BaseReCodeOption option) {
        if (!googleApiClient.isConnected()) {
            LogUtil.i(TAG, "reGeoCode -- googleApiClient is unconnected");
            googleApiClient.connect();
        }
        if (option == null) {
            LogUtil.i(TAG, "reGeoCode -- option is null");
            return;
        }
        if (reGeoCodeListener == null) {
            LogUtil.i(TAG, "reGeoCode -- mReGeocodeListener is null");
            return;
        }
        // The lookup runs on the calling thread; only the callback is moved to the main thread
        // through a Handler on the main looper.
        final BaseReCodeResult result = reverseGeocode(context, GMapConvertUtil.toGoogleLatLng(option.location));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                LogUtil.d("onReGeocodeSearched on UIThread");
                // Checked inside the posted task because destroy may clear the listener before the
                // task runs.
                if (reGeoCodeListener != null) {
                    reGeoCodeListener.onReGeocodeSearched(result);
                }
            }

        });
    }

    /**
     * 反地理编码查询，根据经纬度获取国家城市等信息
     */
    public static BaseReCodeResult reverseGeocode(Context context, LatLng gLatLng) {
        // Static and usable without a client. It returns a result on every path: error code 1 for
        // a null position or any exception, and 2 when nothing is found.
        BaseReCodeResult reCodeResult = new BaseReCodeResult();
        if(gLatLng == null) {
            reCodeResult.setErrorCode(1);
            return reCodeResult;
        }
        Geocoder geocoder = new Geocoder(context);
        try {
            List<Address> reverselist = geocoder.getFromLocation(gLatLng.latitude, gLatLng.longitude, 1);
            LogUtil.i(TAG, "Google map reGeoCode result:" + reverselist);

            // A null list throws here and ends up in the generic catch as error code 1.
            if (reverselist.size() > 0) {
                Address address = reverselist.get(0);
                if (address.getMaxAddressLineIndex() >= 0) {
                    reCodeResult.address = address.getAddressLine(0);
                }
                reCodeResult.setProvince(address.getAdminArea());
                reCodeResult.setCity(address.getLocality());
                reCodeResult.setDistrict(address.getSubLocality());
                reCodeResult.setStreet(address.getThoroughfare());
                reCodeResult.setStreetNumber(address.getSubThoroughfare());
                // The stored location is the queried position, not the coordinates of the matched
                // address.
                reCodeResult.location = new BaseMapLatLng(gLatLng.latitude, gLatLng.longitude);
            } else {
                reCodeResult.setErrorCode(2);
            }
        }catch (IOException e) {
            reCodeResult.setErrorCode(1);
            LogUtil.i(e.toString());
        }catch (Exception e){
            reCodeResult.setErrorCode(1);
            LogUtil.i(e.toString());
        }finally {
            // Returning from finally also discards any throwable not caught above, so the caller
            // always receives a result object.
            return reCodeResult;
        }
    }

    @Override
    public BaseSearchClient setOnPoiSearchListener(BaseSearchInterface.OnPoiSearchListener listener) {
        // Each setter returns this so that the listener calls can be chained.
        this.poiListener = listener;
        return this;
    }

    @Override
    public BaseSearchClient setOnGeocodeSearchListener(BaseSearchInterface.OnGeocodeSearchListener listener) {
        this.geocodeListener = listener;
        return this;
    }

    @Override
    public BaseSearchClient setOnReGeocodeSearchListener(BaseSearchInterface.OnReGeocodeSearchListener listener) {
        this.reGeoCodeListener = listener;
        return this;
    }

    @Override
    public BaseSearchClient setPlaceIdSearchListener(BaseSearchInterface.OnPlaceIdSearchListener listener) {
        placeIdListener = listener;
        return this;
    }

    @Override
    public void destroy() {
        // Only the listeners are cleared; the static client is left as it is. Callbacks still in
        // flight then find null listeners and report nothing.
        geocodeListener = null;
        reGeoCodeListener = null;
        placeIdListener = null;
        poiListener = null;
    }
}
