// Stand-in's own table of places (the places file "/places.csv" on the class path), used by the location and search stand-ins.
package com.baidu.mapapi.utils;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class Places {

    private static List<PoiInfo> sAll;

    private Places() {
    }

    /** All places of the file, in file order (lat/lng in BD-09). */
    public static synchronized List<PoiInfo> all() {
        if (sAll == null) {
            List<PoiInfo> list = new ArrayList<>();
            InputStream in = Places.class.getResourceAsStream("/places.csv");
            if (in == null) {
                throw new IllegalStateException("places.csv is not on the class path");
            }
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
                reader.readLine();
                String line;
                while ((line = reader.readLine()) != null) {
                    String[] columns = line.split(",");
                    if (columns.length < 5) {
                        continue;
                    }
                    PoiInfo info = new PoiInfo();
                    info.name = columns[0].trim();
                    info.address = columns[1].trim();
                    info.city = columns[2].trim();
                    info.location = new LatLng(Double.parseDouble(columns[3].trim()), Double.parseDouble(columns[4].trim()));
                    list.add(info);
                }
            } catch (IOException e) {
                throw new IllegalStateException("cannot read places.csv", e);
            }
            sAll = Collections.unmodifiableList(list);
        }
        return sAll;
    }

    /** The place with that name, or null. */
    public static PoiInfo named(String name) {
        for (PoiInfo info : all()) {
            if (info.name.equals(name)) {
                return info;
            }
        }
        return null;
    }

    /** Places of the city (all places when city is empty). */
    public static List<PoiInfo> inCity(String city) {
        List<PoiInfo> list = new ArrayList<>();
        for (PoiInfo info : all()) {
            if (city == null || city.isEmpty() || info.city.equals(city)) {
                list.add(info);
            }
        }
        return list;
    }

    /** All places, nearest to the point first. */
    public static List<PoiInfo> byDistance(final LatLng point) {
        List<PoiInfo> list = new ArrayList<>(all());
        Collections.sort(list, new Comparator<PoiInfo>() {
            @Override
            public int compare(PoiInfo a, PoiInfo b) {
                return Double.compare(DistanceUtil.getDistance(point, a.location), DistanceUtil.getDistance(point, b.location));
            }
        });
        return list;
    }

    /** BD-09 to GCJ-02, the exact inverse of CoordinateConverter's COMMON conversion. */
    public static LatLng toGcj(LatLng bd) {
        return CoordinateConverter.bdToGcj(bd);
    }
}
