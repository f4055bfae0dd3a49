/*
 * Holds the result of one price lookup: the highest price, slot, cost time, root class path, price
 * source and the distinct object paths that led to each price. The two version fields are read
 * from GmPricePathsManager once, at construction. addPathChain copies each path and skips a chain
 * equal to one already stored, where prices within 0.001 count as equal and step tags are ignored.
 * toString turns everything, each chain through toJson, into one JSON string.
 */
package com.renberix.sdk.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * description：价格记录类
 */
public class PriceRecord {
    public static final String PRICE_SOURCE_TYPE_1 = "1";

    public static final String PRICE_SOURCE_TYPE_2 = "2";

    public static final String PRICE_SOURCE_TYPE_3 = "3";

    public static final String PRICE_SOURCE_TYPE_4 = "4";

    /**
     * Stays -1 until setHighestPrice is called.
     */
    public double highestPrice = -1; // 最高价格
    public String slotId; // 广告位ID
    public long costTime; // 耗时

    public final String gmVersion; // gm的版本

    public final String pluginVersion; // 插件的版本

    public String rootObjectClasspath; // 根对象的类路径
    /**
     * Defaults to "5", a value none of the PRICE_SOURCE_TYPE constants hold.
     */
    public String priceSource = "5";
    public String priceSourcePkg = "";
    // 路径链列表：每条路径都有对应的价格
    public final List<PathChain> pathChains;

    /**
     * 单条路径链（价格 + 路径）
     */
    public static class PathChain {
        public double price; // 这条路径对应的价格
        public List<PathStep> path; // 这条路径（步骤列表）

        public PathChain(double price, List<PathStep> path) {
            this.price = price;
            this.path = path;
        }

        /**
         * Leaves price at 0.0, so two chains built this way are equal whenever their paths are.
         */
        public PathChain(List<PathStep> path) {
            this.path = path;
        }

        // equals方法：比较价格和路径是否都相同
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            // For example 1.2 and 1.2005 match while 1.2 and 1.201 do not; the path lists must
            // hold equal steps in the same order.
            PathChain pathChain = (PathChain) o;
            // 价格差值小于0.001视为相等
            return Math.abs(pathChain.price - price) < 0.001 &&
                    Objects.equals(path, pathChain.path);
        }

        @Override
        public int hashCode() {
            return Objects.hash(price, path);
        }

        @Override
        public String toString() {
            return "{" +
                    "price=" + price +
                    ", path=" + path +
                    '}';
        }
    }


    /**
     * Stores a fresh ArrayList copy of path, so later edits to the caller's list do not reach the
     * record, while the PathStep objects stay shared. The contains-then-add pair runs under this
     * record's lock, so two threads adding the same chain store it once.
     */
    public void addPathChain(List<PathStep> path, double price) {
        synchronized (PriceRecord.this) {
            PriceRecord.PathChain pathChain = new PriceRecord.PathChain(price, new ArrayList<>(path));
            if (!this.pathChains.contains(pathChain)) {
                this.pathChains.add(pathChain);
            }
        }
    }

    /**
     * Returns the live synchronized list; iterating it needs a lock on the list itself, as
     * toString does.
     */
    public List<PathChain> getPathChains() {
        return pathChains;
    }

    public PriceRecord() {
        // A synchronized list lets toString read the chains while other threads add to them.
        this.pathChains = Collections.synchronizedList(new ArrayList<>());
        this.pluginVersion = GmPricePathsManager.getInstance().getUnitId();
        this.gmVersion = GmPricePathsManager.getInstance().getSdkVersion();
    }

    public long getCostTime() {
        return costTime;
    }

    public String getGmVersion() {
        return gmVersion;
    }

    public double getHighestPrice() {
        return highestPrice;
    }

    public String getPluginVersion() {
        return this.pluginVersion;
    }

    public String getPriceSource() {
        return priceSource;
    }

    public String getPriceSourcePkg() {
        return priceSourcePkg;
    }

    public String getRootObjectClasspath() {
        return rootObjectClasspath;
    }

    public String getSlotId() {
        return slotId;
    }

    public void setCostTime(long costTime) {
        this.costTime = costTime;
    }

    public void setHighestPrice(double highestPrice) {
        this.highestPrice = highestPrice;
    }

    public void setPriceSource(String priceSource) {
        this.priceSource = priceSource;
    }

    public void setPriceSourcePkg(String priceSourcePkg) {
        this.priceSourcePkg = priceSourcePkg;
    }

    public void setRootObjectClasspath(String rootObjectClasspath) {
        this.rootObjectClasspath = rootObjectClasspath;
    }

    public void setSlotId(String slotId) {
        this.slotId = slotId;
    }

    // 转JSON
    public static JSONObject toJson(PathChain pathChain) throws JSONException {
        // Writes price and one object per step under "steps"; a step whose index or tag is null
        // has that key left out, since org.json put with a null value removes the key. Throws on a
        // non-finite price and fails when path is null.
        JSONObject obj = new JSONObject();
        obj.put("price", pathChain.price);
        JSONArray pathArr = new JSONArray();
        for (PathStep step : pathChain.path) {
            JSONObject stepObj = new JSONObject();
            stepObj.put("classPath", step.classPath);
            stepObj.put("fieldType", step.fieldType);
            stepObj.put("fieldName", step.fieldName);
            stepObj.put("index", step.index);
            stepObj.put("tag", step.tag);
            stepObj.put("level", step.level);
            pathArr.put(stepObj);
        }
        obj.put("steps", pathArr);
        return obj;
    }


    /**
     * 路径步骤
     */
    public static class PathStep {

        // 当前类路径
        public String classPath;

        // 属性类型
        public String fieldType;

        // 属性名
        public String fieldName;

        // 遍历到第几个
        public Integer index;

        public String tag;
        // 所在层级
        public int level;

        public PathStep(String classPath, String fieldType, String fieldName, Integer index, String tag, int level) {
            this.classPath = classPath;
            this.fieldType = fieldType;
            this.fieldName = fieldName;
            this.index = index;
            this.tag = tag;
            this.level = level;
        }

        // 创建当前步骤的拷贝
        public PathStep copy() {
            // Every field is an immutable value or a primitive, so the copy is independent of this
            // step.
            return new PathStep(this.classPath, this.fieldType, this.fieldName, this.index, this.tag, this.level);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            PathStep pathStep = (PathStep) o;
            // tag is left out of equality and of hashCode, so two steps differing only in tag
            // count as duplicates for addPathChain.
            return Objects.equals(classPath, pathStep.classPath) && Objects.equals(fieldType, pathStep.fieldType) && Objects.equals(fieldName, pathStep.fieldName) && Objects.equals(index, pathStep.index) && level == pathStep.level;

        }

        @Override
        public int hashCode() {
            return Objects.hash(classPath, fieldType, fieldName, index, level);
        }

        @Override
        public String toString() {
            return "{" +
                    "classPath='" + classPath + '\'' +
                    ", fieldType='" + fieldType + '\'' +
                    ", fieldName='" + fieldName + '\'' +
                    ", index=" + index +
                    ", tag='" + tag + '\'' +
                    ", level=" + level +
                    '}';
        }
    }

    @Override
    public String toString() {
        // Any failure while building the JSON, such as a non-finite price, falls back to Object's
        // default string.
        try {
            JSONObject obj = new JSONObject();
            obj.put("highestPrice", highestPrice);
            obj.put("slotId", slotId);
            obj.put("gmVersion", gmVersion);
            obj.put("pluginVersion", pluginVersion);
            obj.put("costTime", costTime);
            obj.put("rootObjectClasspath", rootObjectClasspath);
            obj.put("priceSource", priceSource);
            obj.put("priceSourcePkg", priceSourcePkg);
            JSONArray pathsArr = new JSONArray();
            // Holding the list's lock keeps a concurrent add from changing it mid-iteration.
            synchronized (pathChains) {
                for (PathChain pathChain : pathChains) {
                    pathsArr.put(PriceRecord.toJson(pathChain));
                }
            }
            obj.put("allPathChains", pathsArr);

            return obj.toString();
        } catch (Exception e) {
            return super.toString();
        }
    }
}
