/*
 * Holds a list of tracks, each with a company code and name, an express_no, a message and a list
 * of traces. Each trace is a station with a time, both strings, so ordering or parsing the times
 * is left to the caller.
 */
package com.calratec.customer.bean.cloud;

import java.util.List;

public class TrackBean extends BaseBean {
    private List<TracksBean> tracks;

    public List<TracksBean> getTracks() {
        return tracks;
    }

    public static class TracksBean {
        private String company_code;
        private String company_name;
        private String express_no;
        private String message;
        private List<TracesBean> traces;

        public String getCompany_code() {
            return company_code;
        }

        public String getCompany_name() {
            return company_name;
        }

        public String getExpress_no() {
            return express_no;
        }

        public String getMessage() {
            return message;
        }

        public List<TracesBean> getTraces() {
            return traces;
        }

        public static class TracesBean {
            private String station;
            private String time;

            public String getStation() {
                return station;
            }

            public String getTime() {
                return time;
            }
        }
    }
}
