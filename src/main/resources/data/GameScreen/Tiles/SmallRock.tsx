<tileset name="SmallRock" tilewidth="20" tileheight="20"><image source="SmallRock.png" width="40" height="40"/></tileset>
