/*
 * Exposes a country list in which every country and zone implements IRegionEntity, giving one
 * shared view of id, parent id, name and children. Countries report parent 0 and their zones as
 * children; zones report their country_id as parent and never have children.
 */
package com.calratec.customer.bean.cloud;

import com.calratec.customer.bean.local.IRegionEntity;
import java.util.Collections;
import java.util.List;

public class RegionBean extends BaseBean {
    // Country, then zone: the two levels RegionDialog walks through.
    private List<CountriesBean> countries;

    public List<CountriesBean> getCountries() {
        return countries;
    }

    public static class CountriesBean implements IRegionEntity {
        private int country_id;
        private String name;
        private List<ZonesBean> zones;

        @Override
        public int getRegionId() {
            return country_id;
        }

        @Override
        public int getParentId() {
            return 0;
        }

        @Override
        public String getRegionName() {
            return name;
        }

        @Override
        public List<IRegionEntity> getItemList() {
            // unmodifiableList widens List<ZonesBean> to List<IRegionEntity> without an unchecked
            // cast and stops callers from adding entries. It is a view, so later changes to zones
            // show through. A null zones gives an empty list, never null.
            return zones == null ? Collections.<IRegionEntity>emptyList() : Collections.<IRegionEntity>unmodifiableList(zones);
        }
    }

    public static class ZonesBean implements IRegionEntity {
        private int zone_id;
        private int country_id;
        private String name;

        @Override
        public int getRegionId() {
            return zone_id;
        }

        @Override
        public int getParentId() {
            return country_id;
        }

        @Override
        public String getRegionName() {
            return name;
        }

        @Override
        public List<IRegionEntity> getItemList() {
            return Collections.emptyList();
        }
    }
}
