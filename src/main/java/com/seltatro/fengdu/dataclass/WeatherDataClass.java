/*
 * Holds a weather reply: current, minimum and maximum temperature, city name and icon URL, all as
 * strings.
 */
package com.seltatro.fengdu.dataclass;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class WeatherDataClass extends DataClass {

	public int code;

	public String message;

	@Expose
	public String sessionId;

	@Expose
	public WeatherInfo data;

	public static class WeatherInfo implements Serializable {

		private static final long serialVersionUID = 1L;

		@Expose
		public String tmpNow;
		@Expose
		public String cityName;
		@Expose
		public String tmpMin;
		@Expose
		public String tmpMax;
		@Expose
		public String conditionIconUrl;

	}
}
